/*
 * Carries one comment as read from JSON. Every field has a getter and a setter, so a comment can
 * be built in code as well as filled by Gson. reactions holds every user's reaction, while
 * userReaction holds only the reader's own. The nested ItemType names the kind of item that itemId
 * points at. ItemType keeps its JSON spelling three ways: @SerializedName for Gson, value() and
 * toString() for Java code, and fromValue() for the reverse lookup.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on an announcement, booking, visitor, work order or delivery. userReaction is the
 * label of the reading user's own reaction and userReactionColor its hex colour without '#'.
 */
public class Comment implements Serializable {

    private static final long serialVersionUID = 909340640709284856L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("senderId")
    private String senderId;

    @Expose
    @SerializedName("itemType")
    private ItemType itemType;

    @Expose
    @SerializedName("itemId")
    private String itemId;

    @Expose
    @SerializedName("buildingId")
    private String buildingId;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("senderFullname")
    private String senderFullname;

    @Expose
    @SerializedName("senderPhotoUrl")
    private String senderPhotoUrl;

    @Expose
    @SerializedName("imageId")
    private String imageId;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * A boxed Long, so it is null when the key is absent, and unboxing it into a long then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("createdTimestamp")
    private Long createdTimestamp;

    /**
     * Starts empty so a comment with no reactions reads as an empty list; setReactions can still
     * put null here.
     */
    @Expose
    @SerializedName("reactions")
    private List<Reaction> reactions = new ArrayList<>();

    @Expose
    @SerializedName("userReaction")
    private String userReaction;

    @Expose
    @SerializedName("userReactionColor")
    private String userReactionColor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderFullname() {
        return senderFullname;
    }

    public void setSenderFullname(String senderFullname) {
        this.senderFullname = senderFullname;
    }

    public String getSenderPhotoUrl() {
        return senderPhotoUrl;
    }

    public void setSenderPhotoUrl(String senderPhotoUrl) {
        this.senderPhotoUrl = senderPhotoUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public void setCreatedTimestamp(Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public String getUserReaction() {
        return userReaction;
    }

    public void setUserReaction(String userReaction) {
        this.userReaction = userReaction;
    }

    public String getUserReactionColor() {
        return userReactionColor;
    }

    public void setUserReactionColor(String userReactionColor) {
        this.userReactionColor = userReactionColor;
    }

    /**
     * The kind of item a comment belongs to; toString() gives the wire value.
     */
    public enum ItemType {
        @SerializedName("announcement")
        ANNOUNCEMENT("announcement"),
        @SerializedName("booking")
        BOOKING("booking"),
        @SerializedName("visitor")
        VISITOR("visitor"),
        @SerializedName("workOrder")
        WORK_ORDER("workOrder"),
        @SerializedName("delivery")
        DELIVERY("delivery");

        private final String value;

        ItemType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Returns the wire value, so string concatenation or String.valueOf gives "workOrder" for
         * WORK_ORDER, not the constant name.
         */
        @Override
        public String toString() {
            return value;
        }

        /** The constant whose value is the given string, or null. */
        public static ItemType fromValue(String value) {
            // Linear scan over values(), which returns a fresh array on each call. Matching is
            // exact and case-sensitive: "workOrder" yields WORK_ORDER, while "WORK_ORDER" or
            // "workorder" yields null.
            for (ItemType constant : values()) {
                // Calling equals on the constant's value means a null argument throws nothing;
                // equals(null) is false for every constant, so fromValue(null) returns null.
                if (constant.value.equals(value)) {
                    return constant;
                }
            }
            // Callers must handle null for an unknown string, since no constant serves as a
            // default.
            return null;
        }
    }
}
