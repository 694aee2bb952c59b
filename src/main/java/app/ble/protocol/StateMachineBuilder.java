/*
 * Builds a Dispatcher state machine step by step. create sets the initial state, and on(event)
 * starts a TransitionBuilder whose transitionTo, transitionKeep or to yields a Transition. build
 * or buildFlow then makes the initial state the source of each transition passed in and returns
 * the dispatcher typed for the caller's context.
 */
package app.ble.protocol;

/**
 * Transition builder
 */
public class StateMachineBuilder<C extends BleCommand> {

    /**
     * Each builder owns a single Dispatcher, so every build call returns that same instance.
     */
    private Dispatcher<C> machine;

    private StateMachineBuilder( NamedValue initState ) {
        this.machine = new Dispatcher<>( initState );
    }

    public static TransitionBuilder on( EventId event ) {
        return new TransitionBuilder( event );
    }

    public static class TransitionBuilder {
        private EventId event;

        private TransitionBuilder( EventId event ) {
            this.event = event;
        }

        /**
         * Both methods create a Transition for the stored event and target state; they differ only
         * in the boolean, which is true here and false for transitionKeep and to.
         */
        public Transition transitionTo( NamedValue state ) {
            return new Transition( event, state, true );
        }

        public Transition transitionKeep( NamedValue state ) {
            return new Transition( event, state, false );
        }

        public Transition to( NamedValue state ) {
            return transitionKeep( state );
        }
    }

    public static <C extends BleCommand> StateMachineBuilder<C> create( NamedValue initState ) {
        return new StateMachineBuilder<>( initState );
    }

    @SuppressWarnings( "unchecked" )
    public <C1 extends BleCommand> Dispatcher<C1> buildFlow( boolean flow, Transition ... transitions ) {
        for ( Transition t : transitions ) {
            t.setStateFrom( machine.getInitialState() );
        }
        machine.setFlow( flow );
        return (Dispatcher<C1>) machine;
    }

    /**
     * build and withTransitions both call buildFlow with flow set to false.
     */
    public <C1 extends BleCommand> Dispatcher<C1> build( Transition ... transitions ) {
        return buildFlow( false, transitions );
    }

    public <C1 extends BleCommand> Dispatcher<C1> withTransitions( Transition ... transitions ) {
        return build( transitions );
    }
}
