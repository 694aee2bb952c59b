/*
 * Receives push messages and token refreshes, and turns a message into a local broadcast for
 * NotificationReceiver. Each message first goes to the NFC SDK. It is then wrapped in Data, which
 * parses the optional action JSON and works out which residence the message belongs to. Only
 * messages with both an action and a resolved residence are broadcast. handleIntent runs the same
 * path for messages delivered as intent extras.
 */
package com.midanor.building

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.sdk.impl.NfcSdkImpl
import errors.ServiceException
import app.support.BuildingHelper
import app.support.JsonUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.midanor.building.model.ResidenceResponseObject
import java.io.Serializable

class SmartBuildingMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        //Register the device with the new token
        BuildingHelper.registerDeviceToken(applicationContext, token)
    }

    /**
     * Called when a push message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        try {
            // A ServiceException from the SDK is printed and swallowed, so processMessage still
            // runs for the same message.
            NfcSdkImpl.getInstance(applicationContext).sendRequest(remoteMessage)
        } catch (e: ServiceException) {
            e.printStackTrace()
        }

        processMessage(this, remoteMessage)
    }

    data class Data(
            private val context: Context,
            private val remoteMessage: RemoteMessage) : Serializable {

        /**
         * Missing keys read as "", so the comparisons below never see null.
         */
        private val type: String = remoteMessage.data["type"]?: ""
        val id: String = remoteMessage.data["id"]?: ""
        /** A comment on the item, opened with it; "" when the message is not about a comment. */
        val commentId: String = remoteMessage.data["commentId"]?: ""
        private val residenceId: String = remoteMessage.data["residenceId"]?: ""
        private val buildingId: String = remoteMessage.data["buildingId"]?: ""

        val action: Action?
        val resolvedResidenceId: String?

        init {
            var messageAction = remoteMessage.data["action"]
            // The action is parsed only from a non-empty string. If it is absent or empty, action
            // is null and processMessage drops the message.
            action = if (messageAction?.let { it.length > 0 } == true)
                JsonUtils.createJsonMapper().fromJson(messageAction, Action::class.java) else null

            resolvedResidenceId = resolveResidenceId()
        }

        private fun resolveResidenceId(): String? {

            // True only when a current residence exists and its id equals residenceId.
            val isCurrentResidence = BuildingHelper.getCurrentResidence(context)?.let { residenceId == it.id } ?: false

            // A result of "" means the message concerns what is already selected, and null means
            // no residence was found. For example, a buildingId B2 that is not current, with
            // residences [R5, R7], resolves to R5.
            if (isCurrentResidence || buildingId == BuildingHelper.getCurrentBuildingId(context))
                return ""

            if (buildingId.length > 0) {
                val residenceIds = ArrayList<ResidenceResponseObject>()
                BuildingHelper.collectBuildingResidences(context, buildingId, residenceIds)

                if (!residenceIds.isEmpty()) {
                    return residenceIds[0].getId()
                }
            }

            // If the building yielded no residences, the message's own residenceId is used.
            if (residenceId.length > 0) {
                return residenceId
            }

            return null

        }

        data class Action(
                val type: String?,
                val title: String?,
                val referenceId: String?,
                val iconUrl: String?,
                val content: String?)

        companion object
    }

    companion object {

        @JvmStatic
        fun handleIntent(context: Context, intent: Intent) {
            if (intent.extras != null) {
                processMessage(context, RemoteMessage(intent.extras))
                // Clearing the extras makes a repeat call with the same intent do nothing.
                intent.replaceExtras(null as Bundle?)
            }
        }

        private fun processMessage(context: Context, message: RemoteMessage) {
            val messageData = Data(context, message)
            // Both must be non-null; an empty resolved id still passes.
            if (messageData.action != null && messageData.resolvedResidenceId != null) {
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(NotificationReceiver.buildIntent(context, messageData))
            }
        }
    }

}
