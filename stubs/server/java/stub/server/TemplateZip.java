// Stand-in's maker of local-render template zips, in the format the app reads
// (LocalVideoPreviewPresenter / utils.DecryptJson): a zip whose entries are encrypted with the
// traditional PKWARE scheme ("ZipCrypto") under the password Md5Utils3.backMD5(zipname[2..12)),
// holding <folder>/encode.json = the template JSON encrypted as DecryptJson expects (AES-CBC,
// key = Md5Utils3.stringToMD5(token), token and IV spliced into the text at positions given by
// the last 3 digits of zipname). The MD5 helpers are the app's own when its classes are on the
// classpath (tests); otherwise plain lowercase MD5 hex.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TemplateZip {

    private static final String MD5_UTILS = "com.selnetec.chuangyingdiy.utils.Md5Utils3";

    private TemplateZip() {
    }

    /** The zip password the app derives from a zip name (LocalVideoPreviewPresenter.getZipKey). */
    public static String password(String zipname) {
        String before = zipname.substring(2, 12);
        String app = callApp("backMD5", before);
        return app != null ? app : md5Hex(before.getBytes(StandardCharsets.UTF_8));
    }

    /** The AES key text DecryptJson derives from a 32-char token. */
    static String aesKey(String token) {
        String app = callApp("stringToMD5", token);
        return app != null ? app : md5Hex(token.getBytes(StandardCharsets.UTF_8));
    }

    private static String callApp(String method, String arg) {
        try {
            Class<?> c = Class.forName(MD5_UTILS);
            Method m = c.getMethod(method, String.class);
            Object r = m.invoke(null, arg);
            return r == null ? null : r.toString();
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public static String md5Hex(byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts plain JSON into the encode.json text that DecryptJson.decryptJson(text, zipname)
     * turns back into the JSON. The seed makes the output repeatable.
     */
    public static String encodeJson(String json, String zipname, long seed) {
        int keyLength = Integer.parseInt(zipname.substring(zipname.length() - 3));
        int keyStart = (int) (keyLength * 0.5F);
        Random rnd = new Random(seed);
        for (int attempt = 0; ; attempt++) {
            String token = randomText(rnd, 32);
            String iv = randomText(rnd, 16);
            try {
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                byte[] key = aesKey(token).getBytes(StandardCharsets.UTF_8);
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
                byte[] ct = c.doFinal(json.getBytes(StandardCharsets.UTF_8));
                // Base64 twice: DecryptJson.decrypt decodes twice (decrypt2 would take it once).
                String once = Base64.getEncoder().encodeToString(ct);
                String value = Base64.getEncoder().encodeToString(once.getBytes(StandardCharsets.UTF_8));
                if (value.length() < keyLength || value.contains(iv)) continue;
                String data = value.substring(0, keyLength) + iv + value.substring(keyLength);
                if (data.length() < keyStart || data.contains(token)) continue;
                String text = data.substring(0, keyStart) + token + data.substring(keyStart);
                // The app removes every occurrence of token and IV, so each must occur once.
                if (text.indexOf(token) != keyStart || text.indexOf(token, keyStart + 1) >= 0) continue;
                String back = text.replace(token, "");
                if (!back.equals(data) || back.indexOf(iv) != keyLength || back.replace(iv, "").length() != value.length()) continue;
                return text;
            } catch (Exception e) {
                if (attempt > 20) throw new IllegalStateException(e);
            }
        }
    }

    private static String randomText(Random rnd, int n) {
        String abc = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(abc.charAt(rnd.nextInt(abc.length())));
        return sb.toString();
    }

    /**
     * Builds a zip of the given entries (names ending in '/' are directories), every file entry
     * encrypted with ZipCrypto under {@code password} (null = not encrypted) and deflated.
     * The output is repeatable for the same input and seed.
     */
    public static byte[] zip(Map<String, byte[]> entries, String password, long seed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream central = new ByteArrayOutputStream();
        Random rnd = new Random(seed);
        int count = 0;
        int dosTime = (0 << 11) | (0 << 5);             // 00:00:00
        int dosDate = ((2024 - 1980) << 9) | (1 << 5) | 1; // 2024-01-01
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            String name = e.getKey();
            boolean dir = name.endsWith("/");
            byte[] plain = dir ? new byte[0] : e.getValue();
            CRC32 crc = new CRC32();
            crc.update(plain);
            long crcValue = crc.getValue();
            int method = dir ? 0 : 8;
            byte[] body = dir ? plain : deflate(plain);
            boolean enc = !dir && password != null;
            if (enc) body = zipCrypto(body, password, crcValue, rnd);
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            int flags = enc ? 1 : 0;
            long offset = out.size();

            le32(out, 0x04034b50);
            le16(out, 20);
            le16(out, flags);
            le16(out, method);
            le16(out, dosTime);
            le16(out, dosDate);
            le32(out, crcValue);
            le32(out, body.length);
            le32(out, plain.length);
            le16(out, nameBytes.length);
            le16(out, 0);
            out.write(nameBytes, 0, nameBytes.length);
            out.write(body, 0, body.length);

            le32(central, 0x02014b50);
            le16(central, (3 << 8) | 20);  // made by Unix, 2.0
            le16(central, 20);
            le16(central, flags);
            le16(central, method);
            le16(central, dosTime);
            le16(central, dosDate);
            le32(central, crcValue);
            le32(central, body.length);
            le32(central, plain.length);
            le16(central, nameBytes.length);
            le16(central, 0);
            le16(central, 0);
            le16(central, 0);
            le16(central, 0);
            le32(central, dir ? (0x10L | ((040755L) << 16)) : ((0100644L) << 16));
            le32(central, offset);
            central.write(nameBytes, 0, nameBytes.length);
            count++;
        }
        long cdOffset = out.size();
        byte[] cd = central.toByteArray();
        out.write(cd, 0, cd.length);
        le32(out, 0x06054b50);
        le16(out, 0);
        le16(out, 0);
        le16(out, count);
        le16(out, count);
        le32(out, cd.length);
        le32(out, cdOffset);
        le16(out, 0);
        return out.toByteArray();
    }

    private static byte[] deflate(byte[] in) {
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION, true);
        d.setInput(in);
        d.finish();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            int n = d.deflate(buf);
            o.write(buf, 0, n);
        }
        d.end();
        return o.toByteArray();
    }

    // ---- traditional PKWARE encryption (APPNOTE.TXT 6.1) ----

    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            CRC_TABLE[n] = c;
        }
    }

    private static byte[] zipCrypto(byte[] data, String password, long crc, Random rnd) {
        int[] keys = {0x12345678, 0x23456789, 0x34567890};
        for (byte b : password.getBytes(StandardCharsets.UTF_8)) updateKeys(keys, b & 0xff);
        byte[] header = new byte[12];
        for (int i = 0; i < 11; i++) header[i] = (byte) rnd.nextInt(256);
        header[11] = (byte) ((crc >>> 24) & 0xff);
        byte[] out = new byte[12 + data.length];
        int j = 0;
        for (byte b : header) out[j++] = encryptByte(keys, b & 0xff);
        for (byte b : data) out[j++] = encryptByte(keys, b & 0xff);
        return out;
    }

    private static byte encryptByte(int[] keys, int p) {
        int t = (keys[2] | 2) & 0xffff;
        int k = ((t * (t ^ 1)) >>> 8) & 0xff;
        updateKeys(keys, p);
        return (byte) (p ^ k);
    }

    private static void updateKeys(int[] keys, int c) {
        keys[0] = crc32(keys[0], c);
        keys[1] = keys[1] + (keys[0] & 0xff);
        keys[1] = keys[1] * 134775813 + 1;
        keys[2] = crc32(keys[2], keys[1] >>> 24);
    }

    private static int crc32(int crc, int b) {
        return (crc >>> 8) ^ CRC_TABLE[(crc ^ b) & 0xff];
    }

    private static void le16(ByteArrayOutputStream o, int v) {
        o.write(v & 0xff);
        o.write((v >>> 8) & 0xff);
    }

    private static void le32(ByteArrayOutputStream o, long v) {
        o.write((int) (v & 0xff));
        o.write((int) ((v >>> 8) & 0xff));
        o.write((int) ((v >>> 16) & 0xff));
        o.write((int) ((v >>> 24) & 0xff));
    }

    /** Ordered entry map helper. */
    static Map<String, byte[]> entries() {
        return new LinkedHashMap<>();
    }

    /**
     * Command line: java stub.server.TemplateZip <out.zip> <password|-> <name=file>...
     * builds a zip from plain files (for trying the format by hand).
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: TemplateZip out.zip password|- entry=file ...");
            System.exit(2);
        }
        Map<String, byte[]> m = entries();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            String name = args[i].substring(0, eq);
            m.put(name, name.endsWith("/") ? new byte[0]
                    : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[i].substring(eq + 1))));
        }
        java.nio.file.Files.write(java.nio.file.Paths.get(args[0]), zip(m, "-".equals(args[1]) ? null : args[1], 1));
    }
}
