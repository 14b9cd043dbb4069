/*
 * Multi-purpose holder of two untyped values, primary and secondary, which each interface method
 * casts to whatever its role needs; kind is fixed by the constructor and consulted by only some
 * methods. The kind-only constructor leaves both values null for kind 6, sets up a 20-byte random
 * secret and a list of key entries for kind 13, and otherwise a concurrent map and a counter; the
 * other constructors store supplied objects, check a key manager against a primitive class, or
 * keep a session timer or a Context. On the key-entry path, getEncodedRecipient extends the secret
 * to 24 bytes, wraps it per certificate in CMS enveloped data through createDERForRecipient and
 * computeRecipientInfo, and caches the DER bytes in the entry. Calling a method that does not
 * match how the instance was built fails with ClassCastException.
 */
package ads.bridge;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.SparseArray;

import com.google.common.util.concurrent.FutureCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.bouncycastle.asn1.ASN1Primitive;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import config.ConfigLoader;
import keystore.KeyEntry;
import logging.AdLog;
import measurement.KeyHolder;
import measurement.MeasurementService;
import measurement.SessionTimer;
import measurement.TimeoutTask;
import messaging.MessageContext;
import messaging.MessageListener;
import messaging.MessageResult;
import overlay.SignalsUrlProcessor;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import query.QueryInfo;
import scopes.ScopeFactory;
import scopes.ScopeValue;
import signals.QueryCallback;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificate;

/**
 * Holder of two values whose behaviour is selected by {@link #kind}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class VariantHolder
        implements FutureCallback,
                CacheDirectorySupplier,
                QueryCallback,
                ListenerAction,
                EventFlagsHandler,
                BasicEncryption,
                MessageListener,
                ScopeFactory {

    // Selects behaviour in the kind-only constructor, dispatch and onSuccess; all other methods
    // ignore it.
    public final int kind;

    // Role depends on construction: a map, a key-entry list, a key manager, a callback, a scope
    // template, a timeout task or a lazily created cache directory.
    public Object primary;

    // Companion value: counter, random secret, primitive class, Context, session timer, URL
    // processor, scope name or pending message, depending on construction.
    public Object secondary;

    // Kind 6 leaves both values null, kind 13 builds key-entry state, and every other kind gets an
    // empty ConcurrentHashMap and an AtomicInteger at 0.
    public VariantHolder(int kind) throws NoSuchAlgorithmException {
        this.kind = kind;
        if (kind != 6) {
            if (kind != 13) {
                primary = new ConcurrentHashMap<>();
                secondary = new AtomicInteger(0);
                return;
            }
            primary = null;
            secondary = new byte[20];
            // 20 random bytes taken from a fresh AES key, or a seed if AES is unavailable.
            try {
                KeyGenerator kg = KeyGenerator.getInstance("AES");
                // The 192-bit key encodes to 24 bytes and only the first 20 are copied, so the
                // copy stays inside the encoded key.
                kg.init(24 * 8, new SecureRandom());
                System.arraycopy(kg.generateKey().getEncoded(), 0, (byte[]) secondary, 0, 20);
            } catch (NoSuchAlgorithmException e) {
                // Fallback keeps the same 20-byte length, using bytes from SecureRandom's seed
                // source.
                secondary = SecureRandom.getSeed(20);
            }
            // getEncodedRecipient looks entries up in this list by index.
            primary = new ArrayList<KeyEntry>();
        }
    }

    // Stores both values as given; kind must match the methods the caller will use.
    public VariantHolder(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    // The arguments are swapped: fileMap goes into secondary and primitiveClass into primary;
    // configLoader is not stored.
    public VariantHolder(
            Object fileMap,
            Object primitiveClass,
            int kind,
            ConfigLoader configLoader) {
        this.kind = kind;
        this.secondary = fileMap;
        this.primary = primitiveClass;
    }

    // Kind 7: the key manager becomes primary and the primitive class secondary, as getHandler,
    // newKeyData, parseKey and createPrimitive expect. Void passes this check even when
    // unsupported; createPrimitive later rejects it.
    public VariantHolder(KeyManagerImpl internalKeyMananger, Class primitiveClass) {
        this.kind = 7;
        if (!internalKeyMananger.supportedPrimitives().contains(primitiveClass)
                && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException(
                    String.format(
                            "Given internalKeyMananger %s does not support primitive class %s",
                            internalKeyMananger.toString(), primitiveClass.getName()));
        }
        this.primary = internalKeyMananger;
        this.secondary = primitiveClass;
    }

    // Kind 12: the timer is secondary and primary stays null, so cancelTimeout removes no callback
    // until primary is set.
    public VariantHolder(SessionTimer sessionTimer) {
        this.kind = 12;
        this.secondary = sessionTimer;
    }

    // Builds the CMS recipient entry for one certificate: the recipient is named by the
    // certificate's issuer and serial number, and bs, the content key, is encrypted with a cipher
    // named by the certificate's public-key algorithm OID. Any exception, checked or not, escapes
    // unwrapped through rethrow.
    public KeyTransRecipientInfo computeRecipientInfo(X509Certificate certificate, byte[] bs) {
        try {
            byte[] encoded = certificate.getTBSCertificate();
            // Re-parses the to-be-signed part so issuer, serial number and key algorithm can be
            // read as ASN.1 structures.
            ASN1Primitive primitive = new ASN1InputStream(new ByteArrayInputStream(encoded)).readObject();
            TBSCertificate tbsCertificate;
            if ((Object) primitive instanceof TBSCertificate) {
                tbsCertificate = (TBSCertificate) (Object) primitive;
            } else if (primitive != null) {
                tbsCertificate = TBSCertificate.getInstance(ASN1Sequence.getInstance(primitive));
            } else {
                tbsCertificate = null;
            }
            AlgorithmIdentifier algorithm = tbsCertificate.getSubjectPublicKeyInfo().getAlgorithm();
            X500Name issuer = tbsCertificate.getIssuer();
            ASN1Integer serialNumber = tbsCertificate.getSerialNumber();
            IssuerAndSerialNumber issuerAndSerialNumber =
                    new IssuerAndSerialNumber(issuer, serialNumber.getValue());
            String oid = algorithm.getAlgorithm().getId();
            // The algorithm id must look like an OID: "0."-"2." followed by dot-separated digit groups.
            boolean valid = false;
            check: {
                if (oid.length() >= 3 && oid.charAt(1) == '.') {
                    char first = oid.charAt(0);
                    if (first >= '0' && first <= '2') {
                        boolean digitSeen = false;
                        // Scanning right to left, each dot must follow at least one digit and the
                        // final digitSeen rejects an empty group after the first dot: "1.2.840"
                        // passes, while "1.2..3", "1.2." and "1..2" fail, and "3.1" fails the
                        // first-character test.
                        for (int index = oid.length() - 1; index >= 2; index--) {
                            char c = oid.charAt(index);
                            if ('0' <= c && c <= '9') {
                                digitSeen = true;
                            } else {
                                if (c != '.' || !digitSeen) {
                                    break check;
                                }
                                digitSeen = false;
                            }
                        }
                        valid = digitSeen;
                    }
                }
            }
            if (!valid) {
                throw new IllegalArgumentException("string " + oid + " not an OID");
            }
            // The OID string serves directly as the cipher algorithm name; if no provider knows
            // it, NoSuchAlgorithmException escapes through rethrow.
            Cipher cipher = Cipher.getInstance(oid);
            try {
                // If the certificate itself is rejected as a key,
                // the init is retried with its public key.
                cipher.init(Cipher.ENCRYPT_MODE, certificate);
            } catch (InvalidKeyException e) {
                cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            }
            // The whole key is encrypted in one doFinal call and stored as the octet string of the
            // recipient entry.
            DEROctetString encryptedKey = new DEROctetString(cipher.doFinal(bs));
            return new KeyTransRecipientInfo(
                    new RecipientIdentifier(issuerAndSerialNumber), algorithm, encryptedKey);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Wraps a fresh key factory from the key manager on each call; primary must be a
    // KeyManagerImpl, as the key-manager constructor sets it.
    public KeyFactoryHelper getHandler() {
        return new KeyFactoryHelper(((KeyManagerImpl) this.primary).keyFactory());
    }

    // Generates a key from a serialized key format and packs it, with the manager's type URL and
    // key-material type, into a KeyDataProto; a parse failure becomes GeneralSecurityException.
    public KeyDataProto newKeyData(ProtoBytes keyFormat) throws GeneralSecurityException {
        try {
            ProtoMessage key = getHandler().parseAndCreate(keyFormat);
            KeyDataBuilder builder = KeyDataProto.newBuilder();
            String typeUrl = ((KeyManagerImpl) this.primary).getKeyType();
            // Each setter is preceded by this copy-on-write check, so a message returned by an
            // earlier build is never modified in place.
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyDataProto.setTypeUrl((KeyDataProto) builder.instance, typeUrl);
            ProtoBytes value = key.toBytes();
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyDataProto.setValue((KeyDataProto) builder.instance, value);
            int materialType = ((KeyManagerImpl) this.primary).getKeyMaterialType();
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            KeyDataProto.setKeyMaterialType((KeyDataProto) builder.instance, materialType);
            return (KeyDataProto) builder.build();
        } catch (ProtoParseException e) {
            throw new GeneralSecurityException("Unexpected proto", e);
        }
    }

    // Parses a serialized key through the handler; a parse failure becomes a
    // GeneralSecurityException naming the key format class.
    public ProtoMessage parseKey(ProtoBytes serializedKey) {
        try {
            try {
                return getHandler().parseAndCreate(serializedKey);
            } catch (ProtoParseException e) {
                KeyFactoryInfo factoryInfo = ((KeyManagerImpl) this.primary).keyFactory();
                String name = factoryInfo.kind == 0
                        ? factoryInfo.keyFormatClass.getName()
                        : factoryInfo.keyFormatClass.getName();
                throw new GeneralSecurityException(
                        name.length() != 0
                                ? "Failures parsing proto of type ".concat(name)
                                : new String("Failures parsing proto of type "),
                        e);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rejects Void as the requested primitive, validates the key, then asks the manager for a
    // primitive of the stored class; every failure propagates unwrapped.
    public Object createPrimitive(ProtoMessage key) {
        try {
            if (Void.class.equals((Class) this.secondary)) {
                throw new GeneralSecurityException("Cannot create a primitive for Void");
            }
            ((KeyManagerImpl) this.primary).validateKey(key);
            return ((KeyManagerImpl) this.primary).getPrimitive(key, (Class) this.secondary);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public Scope createInstance(ScopeValue value) {
        Scope scope = ((Scope) primary).copy();
        String key = (String) secondary;
        scope.set(key, value);
        ((Map) scope.declared).put(key, Boolean.TRUE);
        return scope;
    }

    @Override
    public void onFailure(Throwable t) {
        try {
            ClickUrlCallback callback = (ClickUrlCallback) primary;
            String message = String.valueOf(t.getMessage());
            callback.onError(
                    message.length() != 0
                            ? "Internal error: ".concat(message)
                            : new String("Internal error: "));
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    // Checks the worker thread first, removes the pending timeout task if primary holds one, then,
    // when the session-timeout setting is enabled, clears the stored timeout-pending flag.
    public void cancelTimeout() {
        ((SessionTimer) secondary).checkOnWorkerThread();
        TimeoutTask timeoutTask = (TimeoutTask) primary;
        if (timeoutTask != null) {
            ((SessionTimer) secondary).handler.removeCallbacks(timeoutTask);
        }
        if (((MeasurementService) ((SessionTimer) secondary).service).config.isEnabled((String) null, KeyHolder.SESSION_TIMEOUT)) {
            ((MeasurementService) ((SessionTimer) secondary).service).prefs().timeoutPending.set(false);
        }
    }

    @Override
    public void dispatch(Object object) {
        switch (kind) {
            case 5: ((FullScreenListenerDelegate) object).onAppEvent((String) primary, (String) secondary); break;
            default: break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 2: {
                ArrayList arrayList = (ArrayList) result;
                // A RemoteException here skips all remaining pings and is only logged.
                try {
                    ((ClickUrlCallback) primary).onUrlsReady(arrayList);
                    if (((SignalsUrlProcessor) secondary).pingEnabled) {
                        for (Uri uri : (ArrayList<Uri>) arrayList) {
                            if (SignalsUrlProcessor.shouldPing(uri)) {
                                Uri pingUri = SignalsUrlProcessor.appendQueryParameter(uri, ((SignalsUrlProcessor) secondary).queryParameter, "1");
                                ((SignalsUrlProcessor) secondary).pinger.ping(pingUri.toString());
                            }
                        }
                    }
                } catch (RemoteException e) {
                    AdLog.error("", e);
                }
            } break;
            default: {
                PendingMessage pending = (PendingMessage) secondary;
                KeyFactoryHelper.deliver((KeyFactoryHelper) pending.helper, (MessageResult) result, (MessageContext) pending.context, this);
            }
        }
    }

    @Override
    public void onMessage(String s) {
        ((MessageListener) this.primary).onMessage(s);
    }

    @Override
    public void copyTo(Object target, EventFlags flags) {
        PlaybackAnalyticsCollector collector = (PlaybackAnalyticsCollector) primary;
        SparseArray<PlaybackEventTime> eventTimes = collector.eventTimes;
        SparseArray array = new SparseArray<>(flags.size());
        for (int i = 0; i < flags.size(); i++) {
            int flag = flags.get(i);
            PlaybackEventTime eventTime = eventTimes.get(flag);
            Objects.requireNonNull(eventTime);
            array.append(flag, eventTime);
        }
        ((PlaybackEventsListener) target).onEvents(flags, array);
    }

    @Override
    public void onResult(QueryInfo queryInfo) {
        try {
            ((QueryInfoCallback) primary).onSuccess(queryInfo.getQuery());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    // Wraps bs in CMS enveloped data: a fresh 128-bit content key with generated parameters
    // encrypts bs, computeRecipientInfo encrypts that key for the certificate, and the result is a
    // ContentInfo tagged as enveloped data. The same algorithm OID string names the parameters,
    // key generator and cipher, and is recorded in the content algorithm identifier.
    public ASN1Primitive createDERForRecipient(byte[] bs, X509Certificate certificate) {
        try {
            AlgorithmParameters algorithmParameters = AlgorithmParameterGenerator.getInstance("1.2.840.113549.3.2").generateParameters();
            // The generated parameters are re-read as ASN.1 so they can be embedded in the content
            // algorithm identifier below.
            ASN1Primitive parameters = new ASN1InputStream(new ByteArrayInputStream(algorithmParameters.getEncoded("ASN.1"))).readObject();
            KeyGenerator keyGenerator = KeyGenerator.getInstance("1.2.840.113549.3.2");
            keyGenerator.init(128);
            SecretKey generateKey = keyGenerator.generateKey();
            Cipher cipher = Cipher.getInstance("1.2.840.113549.3.2");
            cipher.init(Cipher.ENCRYPT_MODE, generateKey, algorithmParameters);
            DEROctetString encryptedContent = new DEROctetString(cipher.doFinal(bs));
            KeyTransRecipientInfo recipientInfo = computeRecipientInfo(certificate, generateKey.getEncoded());
            DERSet recipientInfos = new DERSet(new RecipientInfo(recipientInfo));
            AlgorithmIdentifier contentAlgorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.840.113549.3.2"), parameters);
            EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(PKCSObjectIdentifiers.data, contentAlgorithm, encryptedContent);
            // Neither originator info nor unprotected attributes are included.
            EnvelopedData envelopedData = new EnvelopedData(null, recipientInfos, encryptedContentInfo, (org.bouncycastle.asn1.ASN1Set) null);
            return new ContentInfo(PKCSObjectIdentifiers.envelopedData, envelopedData).toASN1Primitive();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Returns the DER bytes for the entry at index, computing them once and caching them in the
    // entry, so later calls return the same array. An index outside the list throws
    // IndexOutOfBoundsException.
    public byte[] getEncodedRecipient(int index) throws java.io.IOException {
        KeyEntry entry = (KeyEntry) ((ArrayList) primary).get(index);
        byte[] cached = entry.encoded;
        if (cached != null) {
            return cached;
        }
        // The 24-byte payload is the shared 20-byte secret followed by four fixed bytes, so every
        // entry wraps the same secret.
        byte[] bs = new byte[24];
        System.arraycopy((byte[]) secondary, 0, bs, 0, 20);
        bs[20] = (byte) -1;
        bs[21] = (byte) -1;
        bs[22] = (byte) -16;
        bs[23] = (byte) -3903;
        ASN1Primitive primitive = createDERForRecipient(bs, entry.certificate);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ASN1OutputStream.create(stream, "DER").writeObject(primitive);
        return entry.encoded = stream.toByteArray();
    }

    // T is inferred as an unchecked type, so th, even a checked exception, is thrown unchanged
    // without a throws clause; nothing is ever returned.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public File getCacheDirectory() {
        if (primary == null) {
            primary = new File(((Context) secondary).getCacheDir(), "volley");
        }
        return (File) primary;
    }

    // Kind 3: keeps the Context for getCacheDirectory, which fills primary on first use.
    public VariantHolder(Context context) {
        this.kind = 3;
        this.secondary = context;
        primary = null;
    }
}
