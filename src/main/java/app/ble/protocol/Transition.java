/*
 * Describes one state-machine transition: an event, the target state, and a source state that is
 * filled in later. Every constructed Transition is added to a per-thread pending list that
 * drainPending hands over and then clears. chainTo sets the source of other transitions to this
 * one's target, which is how AccessProtocolLayer links CLOSE to follow OPEN.
 */
package app.ble.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a state machine transition, between the source and destination states, given the specified event.
 */
public final class Transition {
    /**
     * Per-thread list of every Transition constructed on that thread since the last drainPending;
     * transitions created on other threads never appear in it.
     */
    private static ThreadLocal<List<Transition>> pending = new ThreadLocal<>();

    private EventId event;
    private NamedValue stateFrom;
    private NamedValue stateTo;
    private boolean internal;

    /**
     * The source state is left unset here and only gets a value through chainTo or setStateFrom.
     */
    protected Transition(EventId event, NamedValue stateTo, boolean internal) {
        this.event = event;
        this.stateTo = stateTo;
        this.internal = internal;
        registerPending(this);
    }

    /**
     * Returns the list and removes it for this thread, or returns null when no Transition has been
     * built since the last drain.
     */
    protected static List<Transition> drainPending() {
        List<Transition> drained = pending.get();
        pending.remove();
        return drained;
    }

    private static void registerPending(Transition transition) {
        List<Transition> tmp = pending.get();
        if (tmp == null) {
            tmp = new ArrayList<>();
            pending.set(tmp);
        }
        tmp.add(transition);
    }

    protected EventId getEvent() {
        return event;
    }

    protected NamedValue getStateFrom() {
        return stateFrom;
    }

    /**
     * Sets the source of each given transition to this one's target and returns this transition,
     * so calls can be nested. With no arguments nothing changes.
     */
    public Transition chainTo(Transition... transitions) {
        for (Transition transition : transitions) {
            transition.setStateFrom(stateTo);
        }
        return this;
    }


    protected void setStateFrom(NamedValue stateFrom) {
        this.stateFrom = stateFrom;
    }

    /**
     * Two transitions are equal when they have the same event and source state; the target is
     * ignored. Both this and hashCode need stateFrom to be set first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || Transition.class != o.getClass()) return false;

        Transition tran = (Transition) o;

        if (!event.equals(tran.event)) return false;
        if (!stateFrom.equals(tran.stateFrom)) return false;

        return true;
    }

    protected boolean isInternal() {
        return internal;
    }

    protected NamedValue getStateTo() {
        return stateTo;
    }

    public int hashCode() {
        return event.hashCode() * 31 + stateFrom.hashCode();
    }


    public String toString() {
        return "Transition{" +
                "event=" + event +
                ", stateFrom=" + stateFrom +
                ", stateTo=" + stateTo +
                '}';
    }
}
