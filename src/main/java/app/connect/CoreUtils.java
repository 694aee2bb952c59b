/*
 * Static helpers for the core. They build CORE_ERROR statuses from StatusCode values, convert
 * between numbers and big-endian bytes, and handle hex, Base64 and UTF-8. They also hash with
 * SHA-256, pack dotted IPv4 strings into Base64 and parse Base64 X.509 certificates. The Base64
 * helpers turn any failure into an EncodingException, which encodeIpAddress rethrows and
 * parseCertificate absorbs. All three buildCoreError overloads funnel into buildResult.
 */
package app.connect;

import android.util.Base64;
import android.util.Log;

import errors.ErrorDetail;
import common.ErrorInfo;
import errors.ErrorInfoException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CoreUtils {

    public static ErrorInfo buildCoreError(StatusCode code) {
        return CoreUtils.buildCoreErrorWithMessage(code, "");
    }

    public static ErrorInfo buildCoreErrorWithMessage(StatusCode code, String message) {
        return CoreUtils.buildCoreErrorWithCause(code, message, null);
    }

    /**
     * The numeric code comes from the enum, so FILE_NOT_FOUND is stored as status code 21 under
     * CORE_ERROR.
     */
    public static ErrorInfo buildCoreErrorWithCause(StatusCode code, String message, Throwable t) {
        return CoreUtils.buildResult(ErrorInfo.ErrorCode.CORE_ERROR, code.getCode(), message, t);
    }

    /**
     * Builds an error status; a cause that already carries a status is passed through unchanged.
     */
    public static ErrorInfo buildResult(ErrorInfo.ErrorCode type,int statusCode, String additionalInfo, Throwable throwable) {
        ErrorInfo status;
        if (throwable != null) {
            // A ErrorInfoException cause wins: type, statusCode and additionalInfo are all dropped, so
            // an inner status survives rewrapping.
            if (throwable instanceof ErrorInfoException) {
                status = ((ErrorInfoException) throwable).getStatus();
            } else {
                // The text is the info, one space, then the cause message. For example, info
                // "Error while encode to base64" and cause message "x" give "Error while encode to
                // base64 x". Empty info leaves a leading space.
                String message = additionalInfo + " " + throwable.getMessage();
                status = new ErrorInfo(type, new ErrorDetail(statusCode, message));
            }
        } else {
            status = new ErrorInfo(type, new ErrorDetail(statusCode, additionalInfo));
        }
        return status;
    }

    public static byte[] decodeBase64(String input)  throws EncodingException {
        try {
            // Any decode failure becomes general error code 1; the original exception is not
            // attached.
            return Base64.decode(input, Base64.NO_WRAP);
        } catch (Exception ex) {
            ErrorDetail errorDetail = new ErrorDetail(1, "Error while decode base64.");
            ErrorInfo status = new ErrorInfo(ErrorInfo.ErrorCode.GENERAL_ERROR, errorDetail);
            throw new EncodingException(status);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Gives two uppercase digits per byte; for example, {0x0A, (byte) 0xFF} gives "0AFF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static byte[] longToBytes8(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last index down, so the most significant byte lands first; 258 gives 00
        // 00 00 00 00 00 01 02.
        for(int i= 7;i>=0;i--) {
            bytes[i] = (byte)(value & 0xFF);
            value >>= 8;
        }
        return bytes;
    }

    /** Big-endian 4-byte representation. */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        for(int i= 0;i<4;i++) {
            // Index 0 takes bits 24 to 31; 0x01020304 gives {1, 2, 3, 4}.
            bytes[i] = (byte)((value>>(8*(3 - i))) & 0xFF);
        }
        return bytes;
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        // Reads exactly the first 8 bytes; a shorter array throws ArrayIndexOutOfBoundsException.
        // Masking with 0xFF stops sign extension of negative bytes.
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int bytesToInt(byte[] bytes) {
        // The inverse of intToBytes. It needs at least 4 bytes and ignores any beyond index 3.
        return bytes[3] & 0xFF | (bytes[2] & 0xFF) << 8 | (bytes[1] & 0xFF) << 16 | (bytes[0] & 0xFF) << 24;
    }

    public static String encodeBase64(byte[] input) throws EncodingException {
        try {
            return Base64.encodeToString(input, Base64.NO_WRAP);
        } catch (Exception ex) {
            ErrorDetail errorDetail = new ErrorDetail(1, "Error while encode base64.");
            ErrorInfo status = new ErrorInfo(ErrorInfo.ErrorCode.GENERAL_ERROR, errorDetail);
            throw new EncodingException(status);
        }
    }

    /** Returns the input unchanged if SHA-256 is unavailable. */
    public static byte[] sha256(byte[] data) {
        // Starts as the input, so the fallback returns the same array rather than a copy.
        byte[] hash = data;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data);
            hash = digest.digest();
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
        }
        return hash;
    }

    /** Big-endian representation of the lower 4 bytes. */
    public static byte[] longToBytes4(long value) {
        byte[] bytes = new byte[4];
        for(int i= 0;i<4;i++) {
            // The upper 32 bits are dropped; 0x100000005L gives {0, 0, 0, 5}.
            bytes[i] = (byte)((value>>(8*(3 - i))) & 0xFF);
        }
        return bytes;
    }

    public static byte[] stringToUtf8Bytes(String value) {
        try {
            return value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Looking up the charset by name declares a checked exception, which this branch
            // absorbs.
            return value.getBytes(Charset.defaultCharset());
        }
    }

    public static String encodeIpAddress(String ip) throws EncodingException {
        String result = "";
        try {
            byte[] bytes = new byte[4];
            String[] parts = ip.split("\\.");
            for(int i = 0; i < 4; i++) {
                if(i < parts.length) {
                    bytes[i] = ((byte) (Integer.parseInt(parts[i]) & 0xff));
                } else {
                    bytes[i] = 0x00;
                }
            }
            result = encodeBase64(bytes);
        } catch (Exception e) {
            // Catches non-numeric parts, a null ip and EncodingException. For the
            // EncodingException case, buildResult reuses its existing status.
            ErrorInfo status = CoreUtils.buildCoreErrorWithCause(StatusCode.GENERAL_ERROR, "Error while encode to base64", e);
            throw new EncodingException(status, e);
        }
        return result;
    }

    public static void logDebug(String tag, String... messages) {
        StringBuilder sb = new StringBuilder();
        // A null tag drops the prefix and colon. Messages are joined with no separator and logged
        // at verbose level under a fixed tag.
        if (tag != null) {
            sb.append(tag);
            sb.append(":");
        }
        for (String message : messages) {
            sb.append(message);
        }
        Log.v("Acme-SDK-Core", sb.toString());
    }

    public static Certificate parseCertificate(String certificate) {
        byte[] certRaw;
        try {
            certRaw = CoreUtils.decodeBase64(certificate);
        } catch (EncodingException ex) {
            // An undecodable string becomes empty input, which makes the certificate factory fail
            // and null be returned.
            certRaw = new byte[0];
        }
        ByteArrayInputStream cert = new ByteArrayInputStream(certRaw);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            // Any failure, including a non-X.509 result failing the cast, falls through to return
            // null.
            return (X509Certificate) cf.generateCertificate(cert);
        } catch (Exception ignored) {
        }
        return null;
    }



}
