package com.mivorio.dev905568.app1036886;

/**
 * Receives the adapter position of a tapped list or grid entry.
 */
public interface OnItemClickListener {
    /**
     * The adapter position at the moment of the tap.
     */
    void onItemClick(int position);
}
