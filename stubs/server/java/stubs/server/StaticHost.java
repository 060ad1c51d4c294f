/*
 * Stand-in for the static file host (static.example, https): the H5 pages' script and style files and
 * the product files (PDF) the pages link to, from backend-home.json's "static" map (path → text). A .pdf
 * path is served as a one-page PDF document showing its text; other paths as the text itself.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StaticHost {
    private StaticHost() {
    }

    public static void register() {
        Servers.route("static.example", 443, true, StaticHost::handle);
    }

    private static Reply handle(Request r) {
        if (!BackendHome.DATA.getAsJsonObject("static").has(r.path)) {
            return null;
        }
        String text = BackendHome.DATA.getAsJsonObject("static").get(r.path).getAsString();
        if (r.path.endsWith(".pdf")) {
            return new Reply(200, "application/pdf", pdf(text));
        }
        return Reply.text(r.path.endsWith(".css") ? "text/css" : "text/javascript", text);
    }

    /** A PDF 1.4 file of one A4 page with this (ASCII) line of text in Helvetica. */
    static byte[] pdf(String text) {
        String content = "BT /F1 18 Tf 72 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        offsets.forEach(o -> write(out, String.format("%010d 00000 n \n", o)));
        write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
