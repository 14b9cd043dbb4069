/*
 * Holds two objects, first and second, whose meaning depends on the constructor and on kind, and
 * acts as the callback for ad loading, mediation errors, closed-caption tracks, prefixed sources
 * and token results. Kind 1 leaves both null. Kind 8 holds two lists, which addLeft and addRight
 * fill and toPair wraps. Kind 2 holds caption formats in first and an equally long TrackOutput
 * array in second; prepareTracks fills the array before feedSample writes to it. apply, dispatch
 * and onFailure branch on kind, while the other methods assume the types their casts name.
 */
package app.tasks;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.bridge.AdWebView;
import ads.bridge.ByteReader;
import ads.bridge.BytesSource;
import ads.bridge.Checks;
import ads.bridge.ClientHolder;
import ads.bridge.FailureHandler;
import ads.bridge.FutureListener;
import ads.bridge.ItemConsumer;
import ads.bridge.KeyValueListener;
import ads.bridge.ListPair;
import ads.bridge.LoadError;
import ads.bridge.LoadErrorListener;
import ads.bridge.MediationAdListener;
import ads.bridge.MediationAdapterWrapper;
import ads.bridge.MessageHandler;
import ads.bridge.PairItem;
import ads.bridge.PrefixedSource;
import ads.bridge.PrefixedSourceFactory;
import ads.bridge.ReadableSource;
import ads.bridge.ResultSink;
import ads.bridge.SinkEvent;
import ads.bridge.SourceFactory;
import ads.bridge.TrackFormat;
import ads.bridge.TrackFormatBuilder;
import ads.bridge.TrackIdGenerator;
import ads.bridge.TrackOutput;
import ads.bridge.TrackOutputProvider;
import ads.bridge.ViewHolderListener;

import app.state.ClassroomUtils;
import ads.bridge.ResultCallback;
import remote.StatusReceiver;
import remote.TokenResult;

public final class MediaCallbackHolder implements LoadErrorListener, mediation.MediationLoadCallback, ItemConsumer, SourceFactory, ViewHolderListener, FutureListener, ResultCallback {
  /**
   * Chooses the behaviour of apply, dispatch and onFailure; only the constructors set it.
   */
  public final int kind;
  public Object first;
  public Object second;

  public MediaCallbackHolder() {
    this.kind = 1;
  }

  public MediaCallbackHolder(int firstCapacity, int secondCapacity) {
    this.kind = 8;
    // A zero capacity uses Collections.emptyList(), which rejects add, so addLeft or addRight on
    // that side throws UnsupportedOperationException.
    this.first = firstCapacity == 0 ? Collections.emptyList() : new ArrayList(firstCapacity);
    this.second = secondCapacity == 0 ? Collections.emptyList() : new ArrayList(secondCapacity);
  }

  public MediaCallbackHolder(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  /**
   * Same as the three-argument constructor, with the first two arguments in swapped order; the
   * config loader is not stored.
   */
  public MediaCallbackHolder(Object second, Object first, int kind, config.ConfigLoader configLoader) {
    this.kind = kind;
    this.second = second;
    this.first = first;
  }

  public MediaCallbackHolder(List formats) {
    this.kind = 2;
    this.first = formats;
    // One output slot per format, all null until prepareTracks fills them.
    this.second = new TrackOutput[formats.size()];
  }

  public MediaCallbackHolder addRight(PairItem right) {
    ((List) this.second).add(right);
    return this;
  }

  public void feedSample(long timeUs, ByteReader byteReader) {
    // Nine bytes are needed for the two 4-byte ints and the one byte read below; shorter samples
    // are ignored.
    if (byteReader.bytesLeft() < 9) {
      return;
    }
    int startCode = byteReader.readInt();
    int identifier = byteReader.readInt();
    int typeCode = byteReader.readUnsignedByte();
    // start code 0x1B2, identifier "GA94", type code 3
    if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
      // Caption data goes to the outputs created by prepareTracks, so prepareTracks must run
      // first.
      ClassroomUtils.consumeCcData(timeUs, byteReader, (TrackOutput[]) this.second);
    }
  }

  public MediaCallbackHolder addLeft(PairItem listener) {
    ((List) this.first).add(listener);
    return this;
  }

  @Override
  public void onAdError(errors.MediationError error) {
    try {
      String cls = ((MediationAdapterWrapper) this.second).adapter.getClass().getCanonicalName();
      int code = error.code;
      String errorMessage = error.message;
      String errorDomain = error.domain;
      // The capacity adds 87 for the fixed text; String.valueOf turns null parts into "null", so
      // the lengths can be computed.
      StringBuilder sb = new StringBuilder(String.valueOf(cls).length() + 87 + String.valueOf(errorMessage).length() + String.valueOf(errorDomain).length());
      sb.append(cls).append("failed to loaded mediation ad: ErrorCode = ").append(code);
      sb.append(". ErrorMessage = ").append(errorMessage);
      sb.append(". ErrorDomain = ").append(errorDomain);
      AdLogger.info(sb.toString());
      ((MediationAdListener) this.first).onFailedWithError(error.toDetails());
      ((MediationAdListener) this.first).onFailedWithMessage(error.code, error.message);
      ((MediationAdListener) this.first).onFailedWithCode(error.code);
    } catch (RemoteException e) {
      // A RemoteException from any of the three listener calls is logged and skips the calls that
      // remain.
      AdLogger.errorException("", e);
    }
  }

  @Override
  public void onLoadFailed(LoadError errorCode) {
    // In this use first holds the URL and second holds the future.
    String str = (String) this.first;
    String code = errorCode.toString();
    int n1 = String.valueOf(str).length();
    int n2 = String.valueOf(code).length();
    // The failure is logged, and the future is then completed with null rather than with an
    // exception.
    AdLogger.warn(new StringBuilder(n1 + 21 + n2).append("Failed to load URL: ").append(str).append("\n").append(code).toString());
    ((HttpResultFuture) this.second).set(null);
  }

  public void prepareTracks(TrackOutputProvider provider, TrackIdGenerator idGenerator) {
    // For each caption format a new track id is generated, and a track of type 3 is opened under
    // that id.
    for (int i = 0; i < ((TrackOutput[]) this.second).length; i++) {
      idGenerator.generateNewId();
      TrackOutput output = provider.track(idGenerator.getTrackId(), 3);
      TrackFormat format = (TrackFormat) ((List) this.first).get(i);
      String str = format.mimeType;
      // Only the CEA-608 and CEA-708 mime types pass; any other type fails checkArgument with the
      // offending type in the message.
      Checks.checkArgument("application/cea-608".equals(str) || "application/cea-708".equals(str), (String.valueOf(str).length() != 0 ? "Invalid closed caption mime type provided: ".concat(String.valueOf(str)) : new String("Invalid closed caption mime type provided: ")));
      TrackFormatBuilder builder = new TrackFormatBuilder();
      // The format id comes from the generator; the remaining fields are copied from the source
      // format.
      builder.id = idGenerator.getFormatId();
      builder.sampleMimeType = str;
      builder.selectionFlags = format.selectionFlags;
      builder.language = format.language;
      builder.accessibilityChannel = format.accessibilityChannel;
      builder.initializationData = format.initializationData;
      output.format(new TrackFormat(builder));
      ((TrackOutput[]) this.second)[i] = output;
    }
  }

  public ListPair toPair() {
    // Both sides are cast to List, so this works only for a holder whose first and second are
    // lists.
    return new ListPair((List) this.first, (List) this.second);
  }

  @Override
  public ReadableSource open() {
    SourceFactory factory = (SourceFactory) this.first;
    byte[] prefix = (byte[]) this.second;
    int defaultLength = PrefixedSourceFactory.DEFAULT_LENGTH;
    // Opens the wrapped source and combines it with a byte source over the stored prefix, passing
    // the prefix length.
    ReadableSource source = factory.open();
    BytesSource bytesSource = new BytesSource(prefix);
    return new PrefixedSource(bytesSource, prefix.length, source);
  }

  @Override
  public void apply(Object obj) {
    switch (this.kind) {
      // Kind 6 passes first and second to the listener as key and value strings.
      case 6:
        ((KeyValueListener) obj).onEntry((String) this.first, (String) this.second);
        return;
      case 9:
        // only checks the item's type
        SinkEvent event = (SinkEvent) obj;
        return;
      default:
        // The other kinds only cast the item, which throws if it is not a SinkEvent, and do
        // nothing else.
        SinkEvent otherEvent = (SinkEvent) obj;
        return;
    }
  }

  @Override
  public void dispatch(Object obj) {
    switch (this.kind) {
      // Kind 4 forwards the result to the sink in first; kind 4 also handles onFailure, through
      // second.
      case 4:
        ((ResultSink) this.first).accept(obj);
        return;
      // Kind 7 registers the handler in second on the given web view, under the name in first.
      case 7:
        ((AdWebView) obj).addHandler((String) this.first, (MessageHandler) this.second);
        return;
      default:
    // Any other kind takes the result as a token, wraps it in a TokenRequest and sends it through
    // the client in second, with an adapter built around this holder.
    String offer = ((TokenResult) obj).token;
    requests.TokenRequest in = new requests.TokenRequest(offer);
    ((android.support.v4.media.a_2) ((ClientHolder) this.second).client).p0(in, new handlers.CallbackAdapter(this, this, 9, null));
        return;
    }
  }

  @Override
  public void onFailure(Throwable th) {
    // Only kind 4 reacts to a failure, and the throwable itself is not used.
    if ((this.kind) == 4) {
      ((FailureHandler) this.second).handleFailure();
    }
  }

  @Override
  public void onResult(String msg) {
    // The message is parsed into a Status and delivered to the receiver in first.
    Status cap = status.StatusParser.parse(msg);
    ((StatusReceiver) this.first).deliver(cap);
  }
}
