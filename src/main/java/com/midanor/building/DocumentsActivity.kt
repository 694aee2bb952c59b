/*
 * Lists the current residence's documents through BaseListActivity. Picking one, or naming one by
 * id in populateItems, opens its file through ActivityUtils instead of showing a detail dialog.
 */
package com.midanor.building

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.adapter.DocumentAdapter
import app.building.ui.BaseListActivity
import app.support.ActivityUtils
import app.support.BuildingHelper
import app.viewmodel.DocumentViewModel
import com.align.android.R
import com.midanor.building.model.Document

class DocumentsActivity : BaseListActivity<Document>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        val documentDatas = ViewModelProvider(this).get(DocumentViewModel::class.java)
        // Documents are loaded for the current residence id and the session's user id.
        documentDatas.setup(apiClient, BuildingHelper.getCurrentResidence(this).getId(), sessionStore.userId)
        setupListView(DocumentAdapter(action, this), R.drawable.documents, R.string.your_documents_will_appear_here, documentDatas)

        observeViewModel()
    }

    override fun onItemSelected(item: Document?) {
        openDocument(item)
    }

    override fun populateItems(itemsList: List<Document>, itemId: String) {
        // The first document whose id equals itemId is used. If none matches, openDocument
        // receives null and nothing opens.
        var selectedDocument: Document? = null

        for (document in itemsList) {
            if (document.id == itemId) {
                selectedDocument = document
                break
            }
        }

        openDocument(selectedDocument)
    }

    private fun openDocument(document: Document?) {
        // Nothing is opened when there is no document; otherwise its URL string is parsed as given.
        if (document == null) return
        ActivityUtils.openFile(this, Uri.parse(document.documentUrl))
    }
}
