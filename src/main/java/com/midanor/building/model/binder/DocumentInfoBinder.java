/*
 * Shows a document with its name as title and its creation time (in local time) and file name as
 * subtitles, plus one event action. It has no comment or analytics handling.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import com.align.android.R;
import com.midanor.building.model.Document;

import java.text.DateFormat;
import java.util.Date;

import app.support.BuildingHelper;

public class DocumentInfoBinder extends AbstractBinder<Document> {

    public DocumentInfoBinder(Context context, Document object) {
        super(context, object);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getTitle() {
        return mObject.getName();
    }

    @Override
    public String getSubtitle1() {
        // A null timestamp falls back to the superclass; otherwise the value is converted to local
        // time and formatted as a medium date plus a short time.
        final Long createdTimestamp = mObject.getCreatedTimestamp();
        if (createdTimestamp != null) {
            final Date date = BuildingHelper.convertToLocalTime(mContext, createdTimestamp);
            return DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(date);
        }
        else
            return super.getSubtitle1();
    }

    @Override
    public String getSubtitle2() {
        return mObject.getFileName();
    }

    @Override
    protected void prepareActions() {
        // The one action added here, with no condition.
        actions.add(AbstractBinder.Action.getEventAction(mContext, this));
    }
}
