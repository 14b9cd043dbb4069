/*
 * Serves three roles, chosen by the interface method that is called. apply turns campaign content
 * into a reactive result that may pass through a rate-limit check. onComplete deletes one chat
 * message document after a task finishes. run records an impression. The owner and value fields
 * are cast differently in each method, so each instance must be built with the pair its intended
 * method expects.
 */
package app.callbacks;

import com.welmero.software.eClassroom.ChatGroupFragment;

import analytics.Impression;
import campaigns.CampaignContent;
import functional.Step;
import functional.Transform;
import functions.FunctionHelpers;
import hooks.AssemblyHooks;
import mapping.ValueFunction;
import messaging.CampaignStream;
import messaging.ImpressionRecorder;
import messaging.LimitLookup;
import messaging.LimitSet;
import messaging.LimitTracker;
import messaging.MessagingFunctions;
import model.LimitRule;
import reactive.Eventual;
import singles.ConstantValue;
import singles.FallbackValue;
import singles.MappedValue;
import sources.EmptinessCheck;
import sources.FilteredEventual;
import sources.JustEventual;
import storage.IndexedPredicate;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

public final class ChatRoomTaskRunner implements OnCompleteListener, Step, Transform {
    public final Object owner;
    public final Object value;

    public ChatRoomTaskRunner(Object obj, Object obj2) {
        this.owner = obj;
        this.value = obj2;
    }

    @Override
    public Object apply(Object obj) {
        CampaignStream stream = (CampaignStream) this.owner;
        String trigger = (String) this.value;
        CampaignContent content = (CampaignContent) obj;
        Eventual result;
        // Foreground triggers are rate limited unless the campaign is exempt
        if (!content.isExempt() && trigger.equals("ON_FOREGROUND")) {
            LimitTracker tracker = stream.rateLimiter;
            LimitRule rule = stream.foregroundLimit;
            // Loads the stored limits and falls back to the default LimitSet when the load yields
            // nothing. It then maps them through a LimitLookup for the foreground rule and filters
            // with an IndexedPredicate built from the same tracker and rule and the value 3.
            Eventual limits = tracker.loadLimits().orElse(Eventual.of(LimitSet.defaultInstance())).map(new LimitLookup(tracker, rule)).filter(new IndexedPredicate(tracker, rule, 3));
            EmptinessCheck emptiness = new EmptinessCheck<>(limits);
            MessagingFunctions mapper = MessagingFunctions.RESULT_MAPPER;
            // The emptiness check is mapped through RESULT_MAPPER, and FallbackValue pairs that
            // with a function supplying a constant FALSE.
            MappedValue mapped = new MappedValue<>(emptiness, mapper);
            Boolean fallbackValue = Boolean.FALSE;
            Objects.requireNonNull(fallbackValue, "value is null");
            ConstantValue constant = new ConstantValue<>(fallbackValue);
            FunctionHelpers.ConstantFunction fallback = new FunctionHelpers.ConstantFunction<>(constant);
            FallbackValue guarded = new FallbackValue<>(mapped, fallback);
            StreamFilters filter = StreamFilters.STREAM_FILTER;
            // Values that pass STREAM_FILTER are mapped through a ValueFunction holding the
            // content, and the whole chain is passed through AssemblyHooks.hook.
            result = AssemblyHooks.hook(new FilteredEventual<>(guarded, filter)).map(new ValueFunction(content, 4));
        } else {
            // Exempt campaigns and every trigger other than ON_FOREGROUND skip rate limiting and
            // emit the content directly.
            result = AssemblyHooks.hook(new JustEventual<>(content));
        }
        return result;
    }

    @Override
    public void onComplete(Task task) {
        ChatGroupFragment fragment = (ChatGroupFragment) this.owner;
        ChatMessage message = (ChatMessage) this.value;
        // The delete runs whether or not the task succeeded, and the task's result is never read.
        fragment.firestore.collection("ChatMessages").document(message.chatId).delete();
    }

    @Override
    public void run() {
        ImpressionRecorder recorder = (ImpressionRecorder) this.owner;
        Impression impression = (Impression) this.value;
        Impression empty = ImpressionRecorder.EMPTY;
        // The impression is recorded as given; EMPTY is read into a local but never compared.
        recorder.record(impression);
    }
}
