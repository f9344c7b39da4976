package activity;

import androidx.activity.ComponentActivity;

/**
 * The app's activity base. SupportUtils.defaultCreationExtras casts owners that provide default
 * view model factories to this class.
 */
public class HostActivity extends ComponentActivity {
}
