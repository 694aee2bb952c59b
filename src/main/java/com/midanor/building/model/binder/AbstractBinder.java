/*
 * Adapts a model object of type T for display: header image, titles, content, subtitles, string
 * resource ids for an action's outcome, and a list of Action entries. The constructor keeps the
 * application context and the object, then calls prepareActions, which subclasses override to fill
 * actions. Getters default to null, 0 or false, so a subclass overrides only what its screen
 * shows. The nested Action type holds one button's label, icon, type and payload, and is built by
 * fixed factory methods or by mapping a model-level action type. Binders are Serializable but the
 * context is not serialized, so setContext has to restore it after deserialization.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.Comment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractBinder <T> implements Serializable {
    /**
     * Transient, so it is null after deserialization until setContext is called. The constructor
     * stores the application context here, but setContext stores whatever it is given.
     */
    protected transient Context mContext;
    protected T mObject;

    /**
     * Its initializer runs before the constructor body, so the list exists when prepareActions
     * adds to it. Other binders can read it directly: AnnouncementInfoBinder copies this list from
     * a temporary binder.
     */
    protected List<Action> actions = new ArrayList<>();

    public AbstractBinder(Context context, T object) {
        // Keeping the application context means the binder holds no reference to an activity. A
        // null context throws NullPointerException here.
        this.mContext = context.getApplicationContext();
        this.mObject = object;

        // This runs from the base constructor, so a subclass override runs before the subclass
        // constructor assigns its own fields. Only mContext and mObject are set at that point.
        prepareActions();
    }

    /**
     * Hook for subclasses to add entries to actions. The base version adds none.
     */
    protected void prepareActions() {
    }

    /**
     * Override this method in case default item layout not acceptable.
     *
     * @return Android resource id
     */
    public int getLayoutResId() {
        // Zero is never a valid Android resource id, so it signals that no custom layout is set.
        return 0;
    }

    public T getObject() {
        return mObject;
    }

    public void setObject(T object) {
        mObject = object;
    }

    /**
     * Null, or 0 for resource ids, means the screen has nothing to show for that slot.
     */
    public String getHeaderImageUrl() {
        return null;
    }

    public int getHeaderSmallImageResourceId() {
        return 0;
    }

    public String getHeaderTitle() {
        return null;
    }

    public String getHeaderLogoUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getContent() {
        return null;
    }

    public String getSubtitle1() {
        return null;
    }

    public String getSubtitle2() {
        return null;
    }

    public boolean hasActions() {
        return !actions.isEmpty();
    }

    /**
     * Returns null when index is at or past the end. For example, with two actions getAction(2)
     * gives null and getAction(1) gives the second. A negative index passes the size check, and
     * get then throws. The element is read from a raw list, so the cast to Action<T> is unchecked.
     */
    public Action<T> getAction(int index) {
        Action<T> action = null;
        if (actions.size() > index) {
            action = actions.get(index);
        }

        return action;
    }

    /**
     * These three ids give the label of the main action button and the messages shown after it
     * succeeds or fails. 0 means the binder supplies none.
     */
    public int getActionResourceId() {
        return 0;
    }

    public int getActionExecutedResourceId() {
        return 0;
    }

    public int getActionFailedResourceId() {
        return 0;
    }

    public boolean isBottomSheet() {
        return false;
    }

    /**
     * Unlike the constructor, this stores the context as given, without switching to the
     * application context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public interface OnClickListener {
        void onClickListener(Fragment fragment, View view, AbstractBinder binder);
    }

    /**
     * Describes one action button. item points back to the binder, so serializing an Action also
     * serializes that binder.
     */
    public static class Action<T> implements Serializable {
        public String name;
        public String content;
        public AbstractBinder<T> item;
        public Type type;
        public String iconUrl;
        public int iconResId;

        public enum Type {
            ATTACHMENT,
            URL,
            DIRECTIONS,
            EMAIL,
            CALL,
            TEXT,
            RESERVE,
            CANCEL_RESERVATION,
            CONTACT,
            SHARE,
            EVENT,
            NONE;

            /**
             * Lowercases the name, splits it on underscores and capitalizes every part after the
             * first. For example, CANCEL_RESERVATION becomes "cancel" and "Reservation", giving
             * "cancelReservation". Each constant name here has non-empty parts, so substring(0, 1)
             * has a character to read.
             */
            private static String toCamelCase(String input) {
                String[] parts = input.toLowerCase(Locale.ROOT).split("_");
                StringBuilder result = new StringBuilder(parts[0]);
                for (int i = 1; i < parts.length; i++) {
                    result.append(parts[i].substring(0, 1).toUpperCase(Locale.ROOT));
                    result.append(parts[i].substring(1));
                }

                return result.toString();
            }

            /**
             * Six types reuse the string value of the model's matching Action.Type. Every other
             * type falls back to its camel-cased constant name: RESERVE gives "reserve" and NONE
             * gives "none".
             */
            public String mapToAction() {
                String string = null;
                switch (this) {
                    case URL:
                        string = com.midanor.building.model.Action.Type.URL.value();
                        break;
                    case TEXT:
                        string = com.midanor.building.model.Action.Type.TEXT.value();
                        break;
                    case CALL:
                        string = com.midanor.building.model.Action.Type.CALL.value();
                        break;
                    case ATTACHMENT:
                        string = com.midanor.building.model.Action.Type.ATTACHMENT.value();
                        break;
                    case EMAIL:
                        string = com.midanor.building.model.Action.Type.EMAIL.value();
                        break;
                    case DIRECTIONS:
                        string = com.midanor.building.model.Action.Type.DIRECTIONS.value();
                        break;
                    default:
                        string = toCamelCase(name());
                        break;
                }

                return string;
            }
        }

        /**
         * Every fixed factory follows the same steps: a localized label, the type, the matching
         * icon and a back reference to the binder. content stays null.
         */
        public static <T> Action<T> getReserveAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.reserve);
            result.type = Type.RESERVE;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getContactAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.contact);
            result.type = Type.CONTACT;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getEventAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.save_event);
            result.type = Type.EVENT;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getCancelEventAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.cancel_event);
            result.type = Type.CANCEL_RESERVATION;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getDirectionsAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.directions);
            result.type = Type.DIRECTIONS;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getUrlAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.website);
            result.type = Type.URL;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        public static <T> Action<T> getShareAction(Context context, AbstractBinder<T> item) {
            Action<T> result = new Action<>();
            result.name = context.getString(R.string.share);
            result.type = Type.SHARE;
            result.iconResId = getActionDrawable(result.type);
            result.item = item;

            return result;
        }

        /**
         * Returns null when the model type maps to NONE, so callers have to check for null. The
         * result has no item, and content and title are copied from the model action. For example,
         * a DOCUMENTS action becomes a URL action with the url icon.
         */
        public static Action<Void> getCustomAction(Context context, com.midanor.building.model.Action action) {
            Action<Void> result = null;
            Type type = mapActionType(action.getType());
            if (type != Type.NONE) {
                result = new Action<>();
                result.name = action.getTitle();
                result.type = type;
                result.content = action.getContent();
                result.iconResId = getActionDrawable(type);
            }

            return result;
        }

        /**
         * CONTACT shares the call icon with CALL. NONE, and any type without a case, gives 0 (no
         * icon).
         */
        private static int getActionDrawable(Type type) {
            int drawable;
            switch (type) {
                case ATTACHMENT:
                    drawable = R.drawable.attachment;
                    break;
                case CALL:
                    drawable = R.drawable.call;
                    break;
                case CONTACT:
                    drawable = R.drawable.call;
                    break;
                case DIRECTIONS:
                    drawable = R.drawable.directions;
                    break;
                case EMAIL:
                    drawable = R.drawable.email;
                    break;
                case TEXT:
                    drawable = R.drawable.text;
                    break;
                case URL:
                    drawable = R.drawable.url;
                    break;
                case RESERVE:
                    drawable = R.drawable.booking;
                    break;
                case SHARE:
                    drawable = R.drawable.share;
                    break;
                case CANCEL_RESERVATION:
                    drawable = R.drawable.close;
                    break;
                case EVENT:
                    drawable = R.drawable.calendar;
                    break;
                default:
                    drawable = 0;
                    break;
            }

            return drawable;
        }

        /**
         * Only URL, TEXT, CALL, ATTACHMENT, EMAIL and DIRECTIONS keep their own meaning. DOCUMENTS
         * is treated as URL, and every other model type maps to NONE. A null type throws
         * NullPointerException from the switch.
         */
        private static Type mapActionType(com.midanor.building.model.Action.Type type) {
            Type result;
            switch (type) {
                case URL:
                    result = Type.URL;
                    break;
                case TEXT:
                    result = Type.TEXT;
                    break;
                case CALL:
                    result = Type.CALL;
                    break;
                case ATTACHMENT:
                    result = Type.ATTACHMENT;
                    break;
                case EMAIL:
                    result = Type.EMAIL;
                    break;
                case DIRECTIONS:
                    result = Type.DIRECTIONS;
                    break;
                case DOCUMENTS:
                    result = Type.URL;
                    break;
                case REQUEST_VEHICLE:
                    result = Type.NONE;
                    break;
                case DELIVERIES:
                    result = Type.NONE;
                    break;
                case VISITORS:
                    result = Type.NONE;
                    break;
                case WORK_ORDERS:
                    result = Type.NONE;
                    break;
                case BOOKINGS:
                    result = Type.NONE;
                    break;
                case PAY_RENT:
                    result = Type.NONE;
                    break;
                case SETTINGS:
                    result = Type.NONE;
                    break;
                case ANNOUNCEMENT:
                    result = Type.NONE;
                    break;
                default:
                    result = Type.NONE;
                    break;
            }

            return result;
        }
    }

    /**
     * Implemented by binders whose object can carry a comment list. The fragment parameter lets
     * callers check capability and open screens in context.
     */
    public interface Commentable {
        boolean hasCommentsCapability(Fragment fragment);
        String getCommentsText();

        void onCommentsClick(Fragment fragment);

        void onCommentsChange(List<Comment> comments);
    }

    /**
     * Lifecycle hooks with no behavior by default. Subclasses use them to start and stop analytics
     * timing.
     */
    public void onResume(Fragment fragment) {
        // empty
    }

    public void onPause(Fragment fragment) {
        // empty
    }
}
