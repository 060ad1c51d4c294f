/* Replacement for Fragmentation's SupportFragment (me.yokeyword.fragmentation): the app uses it only as a support Fragment base. */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
