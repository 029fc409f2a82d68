/*
 * Stand-in for the support library class of the same name, which the served pre-AndroidX
 * Glide 3.7.0 references. Hands on to the AndroidX class (used only until the lead jetifies it).
 */
package android.support.v4.app;

/**
 * Never created here: Glide takes the android.app path for AndroidX activities.
 */
public class FragmentActivity extends android.app.Activity {
}
