/*
 * Decides what happens after the VPN permission dialog for a pending connection. A non-OK result
 * is checked again after a short delay with VpnService.prepare. If permission is still missing,
 * the pending entry is dropped and a status message is shown. Otherwise the node is connected with
 * the pending generation.
 */
package app.profile

import android.app.Activity
import android.net.VpnService
import androidx.activity.result.ActivityResult
import com.cartunnel.client.ui.MainActivity
import kotlinx.coroutines.delay

/**
 * Checks whether VPN permission is still available after the prepare dialog,
 * then either connects or clears the pending state.
 */
internal class CheckVpnContinuation(
    private val vpnRequest: ActivityResult,
    private val activity: MainActivity,
    private val pending: PendingProfile,
) {
    suspend fun run() {
        if (vpnRequest.resultCode != Activity.RESULT_OK) {
            delay(250)
        }
        if (vpnRequest.resultCode != Activity.RESULT_OK && VpnService.prepare(activity) != null) {
            val actions = activity.actions
            val generation = pending.generation
            // The tracker is locked and the generation compared so that this older request never
            // clears a newer pending entry.
            synchronized(actions.pendingTracker) {
                val active = actions.pendingTracker.pending
                if (active != null && active.generation == generation) {
                    actions.pendingTracker.pending = null
                }
            }
            activity.clearVpnPending()
            activity.status.text = "未获得系统 VPN 授权，请重试连接并允许"
        } else {
            activity.connectNode(pending.generation)
        }
    }
}
