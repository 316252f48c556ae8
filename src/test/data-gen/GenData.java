/*
 * Turns the plain JSON fixtures into the encoded text resources the app loads. main runs each
 * conversion in turn, with read and write fixing the source and output folders and with gzipBase64
 * and aes doing the encoding. Any missing or malformed input throws out of main and stops the run,
 * and files already written are left as they are.
 */
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the six data raws of src/main/res/raw from the plain JSON beside this file.
 * Run from the project root:
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar src/test/data-gen/GenData.java
 * pcam_a, cctv_a, land_a: aesEncrypt(base64(gzip(json)), dataKey)
 * multi_avg_a: "add@" + aesEncrypt(base64(gzip(record json)), dataKey) or "del@" + title, joined by "|"
 * renew_data: aesEncrypt(json, key)
 * testloc: one "lng,lat,0" line per point
 */
public class GenData {
    /**
     * Must be 16 UTF-8 bytes, giving an AES-128 key; any other length makes cipher init throw.
     */
    static final String DATA_KEY = "OutpackData2024K";
    static final Path SRC = Path.of("src/test/data-gen");
    static final Path OUT = Path.of("src/main/res/raw");

    public static void main(String[] args) throws Exception {
        Gson gson = new Gson();
        for (String name : new String[]{"pcam_a", "cctv_a", "land_a"}) {
            // The round trip through JsonElement re-serialises compactly, dropping the source
            // file's indentation and whitespace.
            String json = gson.toJson(gson.fromJson(read(name + ".json"), JsonElement.class));
            write(name, aes(gzipBase64(json)));
        }

        StringBuilder avg = new StringBuilder();
        // Each element must be an object with "op"; a missing "op" throws, and any value other
        // than "add" is handled as a delete.
        for (JsonElement e : gson.fromJson(read("multi_avg_a.json"), JsonArray.class)) {
            JsonObject op = e.getAsJsonObject();
            // A separator goes before all but the first entry, so the string has no leading or
            // trailing "|".
            if (avg.length() > 0) avg.append("|");
            if (op.get("op").getAsString().equals("add")) {
                // Only the record is encoded; delete entries carry the title as plain text.
                avg.append("add@").append(aes(gzipBase64(gson.toJson(op.get("record")))));
            } else {
                avg.append("del@").append(op.get("title").getAsString());
            }
        }
        write("multi_avg_a", avg.toString());

        // Unlike the other data raws, this one is encrypted without gzip.
        write("renew_data", aes(gson.toJson(gson.fromJson(read("renew_data.json"), JsonElement.class))));

        // Each point array gives longitude then latitude, e.g. [121.52, 25.0376] becomes the line
        // "121.52,25.0376,0" after the header line.
        StringBuilder track = new StringBuilder("# lng,lat,alt\n");
        for (JsonElement e : gson.fromJson(read("testloc.json"), JsonArray.class)) {
            JsonArray p = e.getAsJsonArray();
            track.append(p.get(0).getAsString()).append(",").append(p.get(1).getAsString()).append(",0\n");
        }
        write("testloc", track.toString());
    }

    static String read(String file) throws Exception {
        return Files.readString(SRC.resolve(file), StandardCharsets.UTF_8);
    }

    static void write(String name, String text) throws Exception {
        // Creates the output folder if absent, and writeString overwrites any existing file.
        Files.createDirectories(OUT);
        Files.writeString(OUT.resolve(name + ".txt"), text, StandardCharsets.UTF_8);
    }

    static String gzipBase64(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so the bytes are read only after the try
        // block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    static String aes(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // PKCS5 pads the text to a multiple of 16 bytes, e.g. 20 bytes become 32 bytes of
        // ciphertext, 44 characters in Base64.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DATA_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
