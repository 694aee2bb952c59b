/*
 * Describes a shared document read from JSON, with value equality over all five of its fields.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document that the building shares with a resident.
 */
public class Document implements Serializable {

    private static final long serialVersionUID = -1408186366590054178L;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * A boxed Long, null when the key is absent; unboxing it then throws NullPointerException.
     */
    @Expose
    @SerializedName("createdTimestamp")
    private Long createdTimestamp;

    @Expose
    @SerializedName("fileName")
    private String fileName;

    @Expose
    @SerializedName("documentUrl")
    private String documentUrl;

    public String getId() {
        return id;
    }

    /**
     * setId is the only setter. Changing the id changes equals and hashCode, so a Document must
     * not be altered while it sits in a HashSet or serves as a HashMap key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Document)) {
            return false;
        }
        Document other = (Document) o;
        // Compares every field null-safely with Objects.equals, and hashCode below hashes the same
        // fields.
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(createdTimestamp, other.createdTimestamp)
                && Objects.equals(fileName, other.fileName)
                && Objects.equals(documentUrl, other.documentUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, createdTimestamp, fileName, documentUrl);
    }
}
