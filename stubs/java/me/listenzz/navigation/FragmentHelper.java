// Stand-in for me.listenzz.navigation.FragmentHelper (AndroidNavigation): the arguments helper.
package me.listenzz.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentHelper {

    /**
     * The fragment's arguments, created and set when it has none yet.
     */
    public static Bundle getArguments(Fragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        return args;
    }
}
