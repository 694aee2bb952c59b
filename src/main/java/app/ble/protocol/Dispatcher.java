package app.ble.protocol;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * The state machine: each registered command holds its own state. An event with a transition
 * from that state moves the command to the target, then runs the event's opener and the target
 * state's opener; openers may send further events.
 */
public class Dispatcher<C extends BleCommand> {
    private final NamedValue initialState;
    private TransitionTable table;
    private DefaultErrorHandler errorHandler = new DefaultErrorHandler();
    private final Map<NamedValue, Opener> stateOpeners = new HashMap<>();
    private final Map<EventId, Opener> eventOpeners = new HashMap<>();

    public Dispatcher(NamedValue initialState) {
        this.initialState = initialState;
    }

    public NamedValue getInitialState() {
        return initialState;
    }

    /**
     * Called last when building: takes the transitions built on this thread since the last build.
     * A flow table is checked for consistency.
     */
    public void setFlow(boolean flow) {
        this.table = new TransitionTable(Transition.drainPending(), flow);
    }

    /** Sets the handler told about refused events; the machine's command type follows the caller. */
    @SuppressWarnings("unchecked")
    public <C1 extends BleCommand> Dispatcher<C1> withErrorHandler(DefaultErrorHandler handler) {
        this.errorHandler = handler;
        return (Dispatcher<C1>) this;
    }

    public <C1 extends BleCommand> Dispatcher<C1> build(DefaultErrorHandler handler) {
        return withErrorHandler(handler);
    }

    public <C1 extends BleCommand> Dispatcher<C1> withDefault(DefaultStateHandler handler) {
        return withErrorHandler(handler);
    }

    /** Runs opener each time a command enters state. */
    public Dispatcher<C> when(NamedValue state, Opener<? super C> opener) {
        stateOpeners.put(state, opener);
        return this;
    }

    public Dispatcher<C> whenIn(NamedValue state, Opener<? super C> opener) {
        return when(state, opener);
    }

    public Dispatcher<C> whenInState(NamedValue state, Opener<? super C> opener) {
        return when(state, opener);
    }

    public Dispatcher<C> whenEnteringState(NamedValue state, Opener<? super C> opener) {
        return when(state, opener);
    }

    /** Runs opener each time event moves a command. */
    public Dispatcher<C> onEvent(EventId event, Opener<? extends BleCommand> opener) {
        eventOpeners.put(event, opener);
        return this;
    }

    /** Attaches command to this machine and puts it in the initial state. */
    public void register(C command) {
        command.setDispatcher(this);
        command.setResponse(initialState);
    }

    public void setContext(C command) {
        register(command);
    }

    /**
     * Like send, but a refused event or a failing opener is reported to the error handler and
     * gives false.
     */
    public boolean dispatch(EventId event, BleCommand command) {
        try {
            send(event, command);
            return true;
        } catch (TransitionException e) {
            return false;
        }
    }

    public boolean forceEvent(EventId event, C command) {
        return dispatch(event, command);
    }

    public void fire(EventId event, C command) throws TransitionException {
        send(event, command);
    }

    @SuppressWarnings("unchecked")
    public void send(EventId event, BleCommand command) throws TransitionException {
        NamedValue from = command.getState();
        Optional<Transition> transition = table.transitionsFrom(from, event);
        if (!transition.isPresent()) {
            errorHandler.onUnhandled(event, from);
            throw new TransitionException("No transition on " + event + " from " + from);
        }
        NamedValue to = transition.get().getStateTo();
        command.setFrame(event);
        command.setResponse(to);
        Opener eventOpener = eventOpeners.get(event);
        if (eventOpener != null) {
            eventOpener.open(command);
        }
        Opener stateOpener = stateOpeners.get(to);
        if (stateOpener != null) {
            stateOpener.open(command);
        }
    }
}
