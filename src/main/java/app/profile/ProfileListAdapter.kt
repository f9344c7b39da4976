/*
 * Builds the main screen's profile rows and reuses the ones that have not changed. submit empties
 * the layout and adds one row per profile in the given order. It takes the previous view when the
 * stored key matches and otherwise inflates a new row through bind. bind fills in the name,
 * address and health status. It gives the row and its test and menu buttons
 * ProfileActionClickListener kinds 2, 0 and 1, all over a ThemeColors holder built from
 * MainActivity's select, test and showMenu. profiles and rows are replaced together on each
 * submit.
 */
package app.profile

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.model.ProfileHealth
import app.model.VmessWsProfile
import com.cartunnel.client.R
import com.cartunnel.client.ui.MainActivity

/**
 * The main screen's profile rows inside [list]. A row is rebuilt only when its key (ValueMapper
 * kind 1: id, fingerprint and health record) or its selection changes.
 */
class ProfileListAdapter(
    private val activity: MainActivity,
    private val list: LinearLayout,
    @JvmField val health: ProfileHealth,
) {
    /**
     * The last submitted list, which all() returns.
     */
    private var profiles: List<VmessWsProfile> = emptyList()
    /**
     * Maps a profile id to the key and view from the last submit; it is used only to find rows
     * that can be reused.
     */
    private var rows: Map<String, Pair<String, View>> = emptyMap()
    private val rowKey = ValueMapper(1, this)

    fun all(): List<VmessWsProfile> = profiles

    /** Marks [profile] as being tested, so that its row reads 测试中 until the result comes. */
    fun markTesting(profile: VmessWsProfile) = health.markAttempt(profile)

    fun submit(items: List<VmessWsProfile>, selectedId: String?) {
        profiles = items
        list.removeAllViews()
        rows = items.associate { profile ->
            val key = "${rowKey.invoke(profile)}:${profile.id == selectedId}"
            // A reused view was detached by removeAllViews above, so it can be added again.
            val row = rows[profile.id]?.takeIf { it.first == key }?.second ?: bind(profile, selectedId)
            list.addView(row)
            profile.id to (key to row)
        }
    }

    private fun bind(profile: VmessWsProfile, selectedId: String?): View {
        // attachToRoot is false because submit adds the view itself.
        val row = activity.layoutInflater.inflate(R.layout.profile_row, list, false) as LinearLayout
        val holder = ThemeColors(
            row, health,
            ProfileActionDispatcher(1, activity, MainActivity::class.java, "select", "select(Lapp/model/VmessWsProfile;)V", 0, 4),
            ProfileActionDispatcher(1, activity, MainActivity::class.java, "test", "test(Lapp/model/VmessWsProfile;)V", 0, 5),
            ProfileActionDispatcher(1, activity, MainActivity::class.java, "showMenu", "showMenu(Lapp/model/VmessWsProfile;)V", 0, 6),
        )
        // The selected row gets ● in front of its name and the others get ○.
        val selected = profile.id == selectedId
        row.findViewById<TextView>(R.id.profileName).text = (if (selected) "● " else "○ ") + profile.name
        row.findViewById<TextView>(R.id.profileAddress).text = "${profile.server}:${profile.port}"
        // The status is read once, at bind time. A later health change alters the row key, so the
        // row is rebuilt on the next submit.
        row.findViewById<TextView>(R.id.profileStatus).text = ThemeColors.statusText(health.recordFor(profile))
        row.setOnClickListener(ProfileActionClickListener(holder, profile, 2))
        row.findViewById<View>(R.id.testButton).setOnClickListener(ProfileActionClickListener(holder, profile, 0))
        row.findViewById<View>(R.id.menuButton).setOnClickListener(ProfileActionClickListener(holder, profile, 1))
        // The delegate is given selectedId, so it reports the selection that applied when the row
        // was built.
        ViewCompat.setAccessibilityDelegate(row, RadioAccessibilityDelegate(profile, selectedId))
        return row
    }
}
