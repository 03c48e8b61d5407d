package rendavik.cs.com.rendavik.util;

import com.cs.csgamesdk.util.SharedPreferenceUtil2;

/**
 * The app's name for the SDK's preference helper: both use the same preferences file.
 */
public class SharedPreferenceUtil extends SharedPreferenceUtil2 {
}
