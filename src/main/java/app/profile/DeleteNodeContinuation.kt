/*
 * Deletes a stored node from an open confirmation dialog, first stopping any running latency
 * probe. If the store returns Success rather than NodeDeleted, the VPN must be running, so it
 * waits up to 15 seconds for the VPN to stop and then force-removes the node. Every exit path
 * clears the store's pending removal, releases the action token and re-enables the dialog
 * controls.
 */
package app.profile

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.model.NodeOutcome
import app.model.VmessWsProfile
import node.NodeStore
import com.cartunnel.client.R
import com.cartunnel.client.ui.MainActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

internal class DeleteNodeContinuation(
    private val activity: MainActivity,
    private val nodeStore: NodeStore,
    private val node: VmessWsProfile,
    private val disconnect: Boolean,
    private val dialog: AlertDialog,
    private val target: ActionToken,
    private val deleteButton: Button,
) {
    suspend fun run() {
        try {
            val pingJob = activity.pingJob
            if (pingJob?.isActive == true) {
                // Raising pingGeneration before cancelling makes any probe result still in flight
                // fail the generation check and be discarded.
                activity.pingGeneration += 1
                activity.pingJob?.let {
                    it.cancel()
                    it.join()
                }
            }

            // This node is passed as the expected active node only when disconnecting; otherwise
            // the store is told the VPN must be disconnected.
            var result = nodeStore.remove(
                profileId = node.id,
                expectedActive = if (disconnect) node.id else null,
                requireDisconnected = !disconnect,
            )
            // The node is still in use: wait for the VPN to stop, then remove it.
            if (result == NodeOutcome.Success) {
                check(activity.isVpnRunning())
                withTimeout(15_000) { activity.awaitVpnStopped() }
                result = nodeStore.forceRemove()
            }
            if (result is NodeOutcome.NodeDeleted) {
                dialog.dismiss()
                activity.refreshUi()
                activity.status.text = "节点已删除"
                activity.findViewById<Button>(R.id.nodesButton).requestFocus()
            } else {
                dialog.setMessage("删除失败，本地加密存储不可写。节点已保留，请重试。")
            }
        } catch (timeout: TimeoutCancellationException) {
            // On timeout, forceRemove was never reached, so the node stays stored.
            dialog.setMessage("断开超时，节点已保留。请确认 VPN 已停止后重试。")
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown rather than shown as a failure, and the finally block still
            // restores the controls.
            throw cancelled
        } catch (error: Exception) {
            dialog.setMessage("删除失败，节点已保留。请重试。")
        } finally {
            synchronized(nodeStore) {
                nodeStore.pendingRemoval = null
            }
            activity.actions.tokens.release(target)
            deleteButton.isEnabled = true
            deleteButton.text = if (disconnect) "断开并删除" else "删除"
            dialog.setCancelable(true)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled = true
        }
    }
}
