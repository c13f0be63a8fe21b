/*
 * Callback that receives the position of the photo the user selected.
 */
package com.mivorio.dev623845.app681414;

public interface PhotoSelectListener {

    void onPhotoSelected(int position);
}
