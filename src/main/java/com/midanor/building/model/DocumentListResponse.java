/*
 * Holds one page of documents under "documents" and the overall count under "total"; setters can
 * replace both.
 */
package com.midanor.building.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of documents and the count of all of them.
 */
public class DocumentListResponse implements Serializable {

    private static final long serialVersionUID = 1284285499878799226L;

    @Expose
    @SerializedName("documents")
    private List<Document> documents = new ArrayList<>();

    /**
     * A boxed Long, null when the key is absent. It counts all documents, so it can exceed
     * documents.size(), for example 45 against a page of 20.
     */
    @Expose
    @SerializedName("total")
    private Long total;

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
