package com.fenlazo.finder.android.core.model;

import java.util.Date;

/**
 * Message object.
 */
public class Message {

    private String id;

    private String message;

    private MessageBehavior messageBehavior;

    private Date validFrom;

    private Date validTo;

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message.
     *
     * @param message the new message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the message behavior.
     *
     * @return the message behavior
     */
    public MessageBehavior getMessageBehavior() {
        return messageBehavior;
    }

    /**
     * Sets the message behavior.
     *
     * @param messageBehavior the new message behavior
     */
    public void setMessageBehavior(MessageBehavior messageBehavior) {
        this.messageBehavior = messageBehavior;
    }

    /**
     * Gets the valid from.
     *
     * @return the valid from
     */
    public Date getValidFrom() {
        return validFrom;
    }

    /**
     * Sets the valid from.
     *
     * @param validFrom the new valid from
     */
    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * Gets the valid to.
     *
     * @return the valid to
     */
    public Date getValidTo() {
        return validTo;
    }

    /**
     * Sets the valid to.
     *
     * @param validTo the new valid to
     */
    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Message message1 = (Message) o;

        // Null-safe equality on id, message text and both dates. The enum behaviour is compared by
        // identity.
        return !(id != null ? !id.equals(message1.id) : message1.id != null) && !
                (message != null ? !message.equals(message1.message) : message1.message != null) && messageBehavior
                == message1.messageBehavior &&
                !(validFrom != null ? !validFrom.equals(message1.validFrom) : message1.validFrom != null) &&
                !(validTo != null ? !validTo.equals(message1.validTo) : message1.validTo != null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal messages hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (messageBehavior != null ? messageBehavior.hashCode() : 0);
        result = 31 * result + (validFrom != null ? validFrom.hashCode() : 0);
        result = 31 * result + (validTo != null ? validTo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", messageBehavior=" + messageBehavior +
                ", validFrom=" + validFrom +
                ", validTo=" + validTo +
                '}';
    }
}
