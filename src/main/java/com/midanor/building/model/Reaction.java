/*
 * Records which user gave which reaction; the nested Type enum pairs each reaction's JSON value
 * with the emoji the picker draws.
 */
package com.midanor.building.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's reaction to a comment.
 */
public class Reaction implements Serializable {

    private static final long serialVersionUID = -3309624719640251375L;

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("userFullname")
    private String userFullname;

    /**
     * Null when the JSON holds a type string that matches no constant, since Gson returns null for
     * unknown enum names.
     */
    @Expose
    @SerializedName("type")
    private Type type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The reactions offered, in the order the picker shows them. toString() is the emoji, two
     * chars each, which the picker's hit test counts on.
     */
    public enum Type {
        @SerializedName("like")
        LIKE("like", "\uD83D\uDC4D"),
        @SerializedName("love")
        LOVE("love", "\uD83D\uDE0D"),
        @SerializedName("laugh")
        LAUGH("laugh", "\uD83D\uDE02"),
        @SerializedName("wow")
        WOW("wow", "\uD83D\uDE2E"),
        @SerializedName("sad")
        SAD("sad", "\uD83D\uDE22"),
        @SerializedName("angry")
        ANGRY("angry", "\uD83D\uDE20");

        private final String value;
        private final String emoji;

        Type(String value, String emoji) {
            this.value = value;
            this.emoji = emoji;
        }

        public String value() {
            return value;
        }

        /**
         * Returns the emoji, so string concatenation shows the emoji while value() gives the JSON
         * name; any new constant needs an emoji of exactly two chars.
         */
        @Override
        public String toString() {
            return emoji;
        }
    }
}
