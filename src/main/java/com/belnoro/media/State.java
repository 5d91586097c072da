/*
 * A generic state machine that matches rules by the string form of states and events. Rules are
 * built as Transition objects, either chained one at a time or expanded from a BatchTransition.
 * TransitionConfigurer stores them in a two-level map from source-state string to event string to
 * rule, where "all" keys stand for any state or any event. After initState, onEvent finds the rule
 * for the current state and event and fills a TransitionDefine describing the move. It then calls
 * the TransitionAction hooks around the state switch and reports whether the state changed.
 */
package com.belnoro.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class State {
    /**
     * Key under which rules with a null source state are stored; a real state whose toString() is
     * "all" lands in the same bucket.
     */
    static String AllState = "all";
    /**
     * Key under which rules with a null event are stored; an event whose toString() is "all"
     * shares it.
     */
    static String AllEvent = "all";

    public static class TransitionConfigurer<TransitionState, TransitionEvent>
    {
        /**
         * Outer key is the source state's string or AllState, inner key is the event's string or
         * AllEvent; adding a second rule for the same pair replaces the first, because HashMap.put
         * overwrites.
         */
        HashMap<String, HashMap<String, Transition<TransitionState, TransitionEvent>>> _source_states;
        /**
         * Null until initState is called; while null, lookups start from the AllState table.
         */
        TransitionState _current_state;
        TransitionAction<TransitionState, TransitionEvent> _handle;
        /**
         * Receives the before, action and after callbacks for every matched transition; null means
         * matches switch state silently.
         */
        TransitionAction<TransitionState, TransitionEvent> _actionHandle;
        /**
         * Optional; only used to fill the display names in TransitionDefine.
         */
        NameTranslator<TransitionState> stateTranslator;
        NameTranslator<TransitionEvent> eventTranslator;

        public TransitionConfigurer()
        {
            _source_states = new HashMap<String, HashMap<String, Transition<TransitionState, TransitionEvent>>>();
        }

        public TransitionState getState() {
            return _current_state;
        }


        public void setOnAction(TransitionAction<TransitionState, TransitionEvent> h) {
            _actionHandle = h;
        }


        /**
         * A null source or event here is stored as a wildcard by add, just like the dedicated
         * wildcard methods.
         */
        public void createTransition(TransitionState source, TransitionEvent event, TransitionState target, Object actionInfo)
        {
            add(new Transition<TransitionState, TransitionEvent>().at(source).on(event).to(target).action(actionInfo));
        }

        public void createTransitionAtAll(TransitionEvent event, TransitionState target, Object actionInfo)
        {
            // The null source puts the rule under AllState, so any state without its own match for
            // this event falls back to it.
            add(new Transition<TransitionState, TransitionEvent>().at(null).on(event).to(target).action(actionInfo));
        }
        /**
         * Each source gets its own Transition object sharing the same event, target and action
         * info.
         */
        public void createBatchTransition(TransitionState[] sources, TransitionEvent event, TransitionState target, Object actionInfo)
        {
            for(TransitionState source : sources) {
                add(new Transition<TransitionState, TransitionEvent>().at(source).on(event).to(target).action(actionInfo));
            }
        }
        /**
         * Keys are toString() values, so two distinct states or events with equal strings collide.
         * Returns this so calls can be chained.
         */
        public TransitionConfigurer<TransitionState, TransitionEvent> add(Transition<TransitionState, TransitionEvent> rule)
        {
            String s_state = AllState;
            String s_event = AllEvent;

            if (rule.getSource() != null) {
                s_state = rule.getSource().toString();
            }
            if (!_source_states.containsKey(s_state)) {
                _source_states.put(s_state,new HashMap<String, Transition<TransitionState, TransitionEvent>>());
            }

            // A null event becomes the any-event rule for that source state.
            if (rule.getEvent() != null) {
                s_event = rule.getEvent().toString();
            }

            (_source_states.get(s_state)).put(s_event, rule);

            return this;
        }

        /**
         * Iterating the batch expands each TransitionValue into one Transition per source state,
         * and each one is added in turn.
         */
        public void addBatch(BatchTransition<TransitionState, TransitionEvent> br)
        {
            for(Transition<TransitionState, TransitionEvent> r:br) {
                add(r);
            }
        }


        /**
         * Sets the current state directly without firing any hook.
         */
        public void initState(TransitionState s)
        {
            _current_state = s;
        }
        /**
         * Runs the same two-step lookup as onEvent but changes nothing. Example: rules
         * {"A":{"go":r1}, "all":{"stop":r2}} with current state A. Event "stop" finds neither
         * "stop" nor "all" under A, so it falls back to the "all" table and returns true. Event
         * "x" then finds neither "x" nor "all" there, so it returns false.
         */
        public boolean isEventAvailable(TransitionEvent event) {
            String s_state = AllState;
            String s_event = null;

            if (_current_state != null) {
                s_state = _current_state.toString();
            }

            // Falls back to the any-state table when the current state has neither a rule for this
            // exact event nor an any-event rule, so a state-specific rule always wins over a wildcard one.
            if (!_source_states.containsKey(s_state)) {
                s_state = AllState;
            }else if (!_source_states.get(s_state).containsKey(String.valueOf(event)) && !_source_states.get(s_state).containsKey(AllEvent)) {
                s_state = AllState;
            }

            // Within the chosen table, the exact event is tried first, then the any-event rule.
            if (_source_states.containsKey(s_state)) {
                s_event = event.toString();
                if (!_source_states.get(s_state).containsKey(s_event)) {
                    s_event = AllEvent;
                }
            }

            return _source_states.containsKey(s_state) && _source_states.get(s_state).containsKey(s_event);
        }
        /**
         * Fires an event; returns true only when a rule matched and its target differs from the
         * state at the time of the call.
         */
        public boolean onEvent(TransitionEvent event, Object... args)
        {
            // Starts as "no match": at is the current state, on is the event, and there is no
            // target and no change, which is what callers see if nothing matches.
            TransitionDefine<TransitionState, TransitionEvent> td = new TransitionDefine<TransitionState, TransitionEvent>(_current_state,event,null,null,false);
            String s_state = AllState;
            String s_event = null;

            if (_current_state != null) {
                s_state = _current_state.toString();
            }

            if (!_source_states.containsKey(s_state)) {
                s_state = AllState;
            }else if (!_source_states.get(s_state).containsKey(event.toString()) && !_source_states.get(s_state).containsKey(AllEvent)) {
                s_state = AllState;
            }

            if (_source_states.containsKey(s_state)) {
                s_event = event.toString();
                if (!_source_states.get(s_state).containsKey(s_event)) {
                    s_event = AllEvent;
                }
            }

            // s_event stays null only when neither the state's table nor the AllState table
            // exists.
            if (s_event != null && _source_states.get(s_state).containsKey(s_event)) {
                Transition<TransitionState, TransitionEvent> r = _source_states.get(s_state).get(s_event);
                td.to = r.getTarget();
                td.ruleAt = r.getSource();
                // With no initial state set, the state counts as changed when the target is set.
                td.changed = _current_state == null ? r.getTarget() != null : !_current_state.equals(r.getTarget());

                if (stateTranslator != null) {
                    td.atName = stateTranslator.getName(td.at);
                    td.toName = stateTranslator.getName(td.to);
                    // A wildcard-state rule has no source state, so ruleAt is null for it.
                    if(td.ruleAt == null) {
                        td.ruleAtName = "all";
                    }
                }

                if (eventTranslator != null) {
                    td.onName = eventTranslator.getName(td.on);
                }

                if(_actionHandle != null){
                    // At this point getState() still returns the old state.
                    _actionHandle.onEventBefore(r.getActionInfo(),this,td);
                }

                // Switching between the before and action hooks means onAction and onEventAfter
                // see getState() equal to the target. A null target resets the machine to the
                // AllState lookup.
                _current_state = r.getTarget();

                if(_actionHandle != null){
                    _actionHandle.onAction(r.getActionInfo(),this,td,args);
                }

                if(_actionHandle != null){
                    _actionHandle.onEventAfter(r.getActionInfo(),this,td);
                }

                // Example: current A and rule A --go--> A; all three hooks run, but the result is
                // false.
                return td.changed;
            }
            // On no match, only _handle is told, with null action info and the unchanged
            // TransitionDefine.
            if(_handle != null) {
                _handle.onEventBefore(null,this,td);
            }
            return false;
        }

        public void setStateTranslator(NameTranslator<TransitionState> t ){
            stateTranslator = t;
        }
        public void setEventTranslator(NameTranslator<TransitionEvent> t ){
            eventTranslator = t;
        }
    }
    /**
     * Batch record: one event, target and action shared by every source state in the at list.
     */
    public static class TransitionValue<TransitionState, TransitionEvent>
    {
        ArrayList<TransitionState> at;
        TransitionEvent on;
        TransitionAction<TransitionState, TransitionEvent> action;

        TransitionState to;
    }
    /**
     * Iterating yields one Transition per (value, source) pair, in list order, skipping values
     * whose at list is empty.
     */
    public static class BatchTransition<TransitionState, TransitionEvent> implements Iterable<Transition<TransitionState, TransitionEvent>>
    {
        ArrayList<TransitionValue<TransitionState, TransitionEvent>> _rules;
        /**
         * Package-private constructor and add, so batches are built only inside this package.
         */
        BatchTransition()
        {
            _rules = new ArrayList<TransitionValue<TransitionState, TransitionEvent>>();
        }

        BatchTransition<TransitionState, TransitionEvent> add(TransitionValue<TransitionState, TransitionEvent> r)
        {
            _rules.add(r);
            return this;
        }
        public TransitionIterator<TransitionState, TransitionEvent> iterator() {
            return new TransitionIterator<TransitionState, TransitionEvent>(_rules);
        }
    }
    private static class TransitionIterator<TransitionState, TransitionEvent> implements Iterator<Transition<TransitionState,TransitionEvent>>
    {
        ArrayList<TransitionValue<TransitionState, TransitionEvent>> _rules;
        /**
         * Cursor to the next pair to return; it may point past an empty or exhausted list, which
         * next() skips.
         */
        protected int valueIndex = 0;
        protected int atIndex = 0;
        public TransitionIterator(ArrayList<TransitionValue<TransitionState, TransitionEvent>> rules)
        {
            _rules = rules;
        }

        /**
         * Scans forward from the cursor without moving it, restarting at index 0 for each later
         * value. Example: at sizes [0, 2] with cursor (0,0) gives false for v=0 and true for v=1.
         */
        public boolean hasNext()
        {
            int v = 0;
            int a = 0;

            for (v = valueIndex, a = atIndex; v < _rules.size(); v++, a = 0)
            {
                if (a <= (_rules.get(v).at.size() - 1)) return true;
            }
            return false;
        }
        public Transition<TransitionState, TransitionEvent> next()
        {
            if (!hasNext()) {
                throw new NoSuchElementException("only "+ _rules.size()+ " elements");
            }
            // hasNext() has just confirmed a valid pair exists, so this loop stops on it.
            while (atIndex >= _rules.get(valueIndex).at.size()) {
                valueIndex++;
                atIndex = 0;
            }
            // Looks ahead for the pair after the current one, so the cursor is left on the next
            // valid pair before the current one is returned.
            int a = atIndex + 1;
            int v = valueIndex;
            while(v < _rules.size() ){
                if (a < _rules.get(v).at.size()) {
                    TransitionValue<TransitionState, TransitionEvent> value = _rules.get(valueIndex);
                    Transition<TransitionState, TransitionEvent> t = new Transition<TransitionState, TransitionEvent>().at(value.at.get(atIndex)).on(value.on).to(value.to).action(value.action);
                    valueIndex = v;
                    atIndex = a;
                    return t;
                }
                v++;
                a = 0;
            }
            // No later pair exists: the cursor moves to (size, 0), so hasNext() becomes false.
            TransitionValue<TransitionState, TransitionEvent> value = _rules.get(valueIndex);
            Transition<TransitionState, TransitionEvent> t = new Transition<TransitionState, TransitionEvent>().at(value.at.get(atIndex)).on(value.on).to(value.to).action(value.action);
            valueIndex = v;
            atIndex = a;
            return t;
        }

        /**
         * Edits the at list held by the BatchTransition itself, so the change outlives this
         * iterator.
         */
        public void remove(){
            for (; valueIndex < _rules.size(); valueIndex++, atIndex = 0)
            {
                if (atIndex <= (_rules.get(valueIndex).at.size() - 1)){
                    _rules.get(valueIndex).at.remove(atIndex);
                    break;
                }
            }
        }
    }

    /**
     * Fluent rule builder; when added, a null source or event is stored as a wildcard.
     */
    public static class Transition<TransitionState, TransitionEvent>
    {
        TransitionEvent _event;
        TransitionState _source_state;
        TransitionState _target_state;

        Object _actionInfo;

        public Transition()
        {
            _event = null;
            _source_state = null;
            _target_state = null;
            _actionInfo = null;
        }
        public TransitionState getSource(){
            return _source_state;
        }
        public TransitionState getTarget(){
            return _target_state;
        }
        public TransitionEvent getEvent(){
            return _event;
        }
        public Object getActionInfo(){
            return _actionInfo;
        }

        public Transition<TransitionState, TransitionEvent> on(TransitionEvent event)
        {
            _event = event;
            return this;
        }
        public Transition<TransitionState, TransitionEvent> at(TransitionState source_state)
        {
            _source_state = source_state;
            return this;
        }
        public Transition<TransitionState, TransitionEvent> to(TransitionState target_state)
        {
            _target_state = target_state;
            return this;
        }
        /**
         * Opaque value passed unchanged to every TransitionAction hook for this rule.
         */
        public Transition<TransitionState, TransitionEvent> action(Object actionInfo){
            _actionInfo = actionInfo;
            return this;
        }
    }



    /**
     * Snapshot handed to the hooks: at is the state when the event fired, ruleAt is the matched
     * rule's source (null for a wildcard rule), and to is the target.
     */
    public static class TransitionDefine<TransitionState, TransitionEvent>
    {
        TransitionState at;
        TransitionState to;
        TransitionEvent on;
        TransitionState ruleAt;

        String atName;
        String ruleAtName;
        String toName;
        String onName;

        boolean changed;

        public TransitionDefine(TransitionState state, TransitionEvent event, TransitionState target_state, TransitionState rule, boolean changed)
        {
            at = state;
            on = event;
            to = target_state;
            ruleAt = rule;
            this.changed = changed;
        }
        /**
         * Example: at A, ruleAt null with ruleAtName "all", on go, to B prints "(at: A / all) ->
         * (on: go) -> (to: B) -> (changed: true)". The " / ..." part is left out when at and
         * ruleAt are the same reference.
         */
        public String toString()
        {
            return String.format("(at: %s%s) -> (on: %s) -> (to: %s) -> (changed: %s)",
                    at == null ? "null": (atName != null? atName:String.valueOf(at)),
                    at == ruleAt? "": String.format(" / %s",ruleAt == null ? "null":(ruleAtName != null?ruleAtName:String.valueOf(ruleAt))),
                    on == null ? "null": (onName != null?onName:String.valueOf(on)),
                    to == null ? "null": (toName != null ?toName:String.valueOf(to)),
                    changed?"true":"false");
        }

    }



    /**
     * Supplies display names only; lookups never use it.
     */
    public interface NameTranslator<T>
    {
        String getName(T value);
    }
    /**
     * Hooks run in the order onEventBefore, onAction, onEventAfter. Only onAction receives the
     * args passed to onEvent.
     */
    public interface TransitionAction<TransitionState, TransitionEvent> {
        void onAction(Object actionInfo, TransitionConfigurer<TransitionState, TransitionEvent> s, TransitionDefine<TransitionState, TransitionEvent> info, Object... args);
        void onEventBefore(Object actionInfo, TransitionConfigurer<TransitionState, TransitionEvent> s, TransitionDefine<TransitionState, TransitionEvent> info, Object... args);
        void onEventAfter(Object actionInfo, TransitionConfigurer<TransitionState, TransitionEvent> s, TransitionDefine<TransitionState, TransitionEvent> info, Object... args);
    }
}
