/*
 * Preference fragment whose onCreatePreferences adds no preferences, either from a resource or in
 * code.
 */
package com.mivorio.dev905568.app1036886;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
