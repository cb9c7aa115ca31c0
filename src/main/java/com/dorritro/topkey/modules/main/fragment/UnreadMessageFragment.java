/*
 * Same list screen as WholeMessageFragment, differing only in the read-state value its request
 * sends.
 */
package com.dorritro.topkey.modules.main.fragment;

/**
 * Message list of the "unread" tab.
 */
public class UnreadMessageFragment extends WholeMessageFragment {
    /**
     * 1 asks for unread messages only (MessageAdapter draws every state but 2 as unread).
     */
    @Override
    protected int getIsRead() {
        return 1;
    }
}
