package com.fenlazo.finder.android.core.model;

import java.util.List;

/**
 * The live configuration the app fetches from the server: messages such as upgrade notices.
 */
public class LiveConfiguration {

    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both message lists are equal element by element in order, or when both are
        // null.
        return o instanceof LiveConfiguration && (messages == null ? ((LiveConfiguration) o).messages == null
                : messages.equals(((LiveConfiguration) o).messages));
    }

    @Override
    public int hashCode() {
        return messages == null ? 0 : messages.hashCode();
    }
}
