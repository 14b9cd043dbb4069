/*
 * Forwards a long press on a message row, with the position captured at bind time, to
 * MessageAdapter's static listener, and returns false so the press counts as unhandled.
 */
package com.welmero.software.eClassroom;

import android.view.View;

public class MessageLongClickListener implements View.OnLongClickListener {
    public final int position;

    public MessageLongClickListener(MessageAdapter adapter, int position) {
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        MessageAdapter.longClickListener.onItemLongClick(position, view);
        return false;
    }
}
