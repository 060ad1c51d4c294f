/*
 * Stand-in for the fund document host (https://fund-api.example, named in PublicFundFileActivity):
 * api/essFile?fileId= answers the fund's product summary as a one-page PDF written from backend-funds.json
 * (code, type, risk level, purchase and plan limits, fee tiers); 404 for a file id no fund has.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class FundFiles {
    private FundFiles() {
    }

    static void register() {
        Servers.route("fund-api.example", 443, true, FundFiles::handle);
    }

    private static Reply handle(Request r) {
        if (!r.is("GET", "/api/essFile")) {
            return null;
        }
        for (JsonElement e : BackendFunds.DATA.getAsJsonArray("funds")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("fileId") && f.get("fileId").getAsString().equals(r.query.get("fileId"))) {
                List<String> lines = new ArrayList<>();
                lines.add("Fund " + f.get("fundcode").getAsString() + " product summary");
                lines.add("Type " + f.get("fundtype").getAsString() + ", risk level R" + f.get("riskLevel").getAsString());
                lines.add("Purchase " + f.get("first_per_min_22").getAsString() + " - " + f.get("first_per_max_22").getAsString() + " CNY");
                lines.add("Fixed plan " + f.get("per_min_39").getAsString() + " - " + f.get("per_max_39").getAsString() + " CNY");
                for (JsonElement t : f.getAsJsonArray("applyfee")) {
                    JsonObject tier = t.getAsJsonObject();
                    lines.add("Fee from " + tier.get("downamount").getAsString() + ": " + tier.get("feerate").getAsString()
                            + (tier.has("feepolicy") ? " CNY" : " %"));
                }
                return Reply.text("application/pdf", pdf(lines));
            }
        }
        return Reply.status(404, "no such file");
    }

    /** A one-page PDF (Helvetica) showing {@code lines}, with its cross-reference table. */
    static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
