/*
 * Stores state-machine transitions grouped by source state and finds the transition an event
 * triggers from a given state. Targets of internal transitions are recorded as final states. When
 * asked to, the constructor checks the whole set and throws ProtocolError on the first problem: no
 * transitions, events on a final state, repeated or self-targeting transitions, or a non-final
 * target with no outgoing transitions.
 */
package app.ble.protocol;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

final class TransitionTable {

    /**
     * ArrayListMultimap keeps each state's transitions in insertion order, so transitionsFrom
     * returns the earliest added match.
     */
    private Multimap<NamedValue, Transition> transitionsByState = ArrayListMultimap.create();

    private Set<NamedValue> finalStates = Sets.newHashSet();


    /**
     * Both indexes are filled completely before checking, because a check may look up states that
     * only later transitions add.
     */
    protected TransitionTable(Collection<Transition> transitions, boolean checkConsistency) {

        if (transitions != null) {
            for(Transition t: transitions) {
                transitionsByState.put(t.getStateFrom(), t);

                if (t.isInternal()) {
                    finalStates.add(t.getStateTo());
                }
            }
        }

        if (checkConsistency) {

            if ((transitions == null) || transitions.isEmpty()) {
                throw new ProtocolError("No transitions defined");
            }

            Set<Transition> checked = Sets.newHashSet();

            for(Transition t: transitions) {

                NamedValue stateFrom = t.getStateFrom();

                //A final state must not have outgoing transitions
                if (finalStates.contains(stateFrom)) {
                    throw new ProtocolError("Some events defined for final State: " + stateFrom);
                }

                // Repeats are detected through Transition's equals and hashCode in the checked
                // set.
                if(checked.contains(t)) {
                    throw new ProtocolError("Ambiguous transitions: " + t);
                }

                NamedValue stateTo = t.getStateTo();

                if ((!finalStates.contains(stateTo)) && (!transitionsByState.containsKey(stateTo))) {
                    throw new ProtocolError("No events defined for non-final State: " + stateTo);
                }

                //Transition must represent a state change, i.e. stateFrom != stateTo
                if (stateFrom.equals(stateTo)) {
                    throw new ProtocolError("Circular transition: " + t);
                } else {
                    checked.add(t);
                }

            }

        }

    }

    /**
     * Returns an absent Optional when the state has no transition for the event.
     */
    public Optional<Transition> transitionsFrom(NamedValue state, EventId event) {
        return FluentIterable.from(transitionsByState.get(state))
                     .firstMatch(new EventFilter(event));
    }

    protected boolean isFinal(NamedValue state) {
        return finalStates.contains(state);
    }

    private static final class EventFilter implements Predicate<Transition> {

        private EventId event;

        private EventFilter(EventId event) {
            this.event = event;
        }

        @Override
        public boolean apply(Transition in) {
            // Compares events by reference, so the argument must be the same instance that the
            // transition holds.
            return in.getEvent() == event;
        }
    }

}
