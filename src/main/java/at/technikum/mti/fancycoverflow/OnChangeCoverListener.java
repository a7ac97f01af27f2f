/*
 * Receives a cover view, a direction flag and the view's adapter position.
 */
package at.technikum.mti.fancycoverflow;

import android.view.View;

public interface OnChangeCoverListener {
    void onChangeConver(View v, boolean forward, int position);
}
