/*
 * Stand-in for the backend's investor area (api.app-portal.example): image uploads, real-name identification
 * (submitted, then reviewed by the rules below), the data dictionaries, basic info, the risk questionnaire (scored
 * from the exam paper) and its audit, the CRS declarations (a company's filed through the portal), the qualified
 * investor applications (reviewed at the next init; an ordinary investor turning professional signs a form the
 * e-sign stand-in holds). Per-account state lives here, keyed by Account.id; dictionaries, the exam paper and the
 * risk levels come from backend-investor.json. Init and ress/users show the state through user().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BackendInvestor {
    static final JsonObject DATA = new Gson().fromJson(new InputStreamReader(
            BackendInvestor.class.getResourceAsStream("/backend-investor.json"), StandardCharsets.UTF_8), JsonObject.class);
    /** CertificateType ordinals as the app reads them. */
    static final int UNCOMMITTED = 0, PASS = 1, PENDING = 2, FAILURE = 3;
    /** AuditStatus values. */
    static final int AUDIT_PENDING = 10, AUDIT_PASS = 20;
    /** ResidentStatus ordinals. */
    static final int CONFIRMED = 2, REQUEST_MATERIAL = 4;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An account's identification: the last submission, its review state and failure reasons. */
    static final class Ident {
        int status = UNCOMMITTED;
        JsonObject submitted;
        final List<String> reasons = new ArrayList<>();
    }

    /** An account's qualified-investor state: its type, the userInvestorInfo init shows, the application to review. */
    static final class Qualification {
        int type;
        final Map<String, Object> info = new LinkedHashMap<>();
        JsonObject pending;
        /** The last application refused, which a new double record can send to review again. */
        JsonObject refused;
        /** The e-sign application forms prepared for the account. */
        final List<String> forms = new ArrayList<>();
    }

    /** The images uploaded (the orders area serves api/upload). */
    static final Map<String, byte[]> UPLOADS = BackendOrders.IMAGES;
    static final Map<Long, Ident> IDENTS = new ConcurrentHashMap<>();
    static final Map<Long, JsonObject> BASIC_INFO = new ConcurrentHashMap<>();
    /** Personal info and base-info answers (UserAdditionalInfo fields), the CRS self-declaration. */
    static final Map<Long, JsonObject> ADDITIONAL = new ConcurrentHashMap<>();
    static final Map<Long, JsonObject> FISCAL = new ConcurrentHashMap<>();
    /** The questionnaire audit: status, score, level, dates. */
    static final Map<Long, Map<String, Object>> RISK = new ConcurrentHashMap<>();
    static final Map<Long, Qualification> QUALIFICATIONS = new ConcurrentHashMap<>();

    private BackendInvestor() {
    }

    static void register() {
        Backend.on("POST", "/api/certificate", false, BackendInvestor::certificate);
        Backend.on("GET", "/api/identResult", false, BackendInvestor::identResult);
        Backend.on("GET", "/api/dataDictionary/{code}", false, BackendInvestor::dictionary);
        Backend.on("POST", "/api/basicInfo", false, BackendInvestor::basicInfo);
        Backend.on("GET", "/ress/examPapers/search/findByType", false, BackendInvestor::examPaper);
        Backend.on("POST", "/api/saveAnswerInfo", false, BackendInvestor::saveAnswers);
        Backend.on("GET", "/api/findFirstAttachmentsAudit", false, BackendInvestor::audit);
        Backend.on("POST", "/api/userAdditionalInfo", false, BackendInvestor::additionalInfo);
        Backend.on("POST", "/api/applyAudit4BaseInfo", false, BackendInvestor::additionalInfo);
        Backend.on("POST", "/api/fiscalResidentInfo", false, BackendInvestor::fiscalResidentInfo);
        Backend.on("GET", "/ress/fiscalResidents", false, BackendInvestor::fiscalResidents);
        Backend.on("POST", "/api/residentOtherMaterial", false, BackendInvestor::otherMaterial);
        Backend.on("POST", "/api/investorTypeApply", false, BackendInvestor::investorApply);
        Backend.on("POST", "/api/investorTypeApplyPrepare", false, BackendInvestor::applyPrepare);
        Backend.on("GET", "/api/investorApplySource", false, in -> Backend.ok(qualification(in.me).info.get("applyInvestorMethod")));
        Backend.on("POST", "/api/doubleRecord", false, BackendInvestor::doubleRecord);
    }

    static Ident ident(Backend.Account a) {
        return IDENTS.computeIfAbsent(a.id, k -> new Ident());
    }

    /** The area's part of the user that init and ress/users show; a pending identification is reviewed first. */
    static void user(Backend.Account a, Map<String, Object> m) {
        Ident id = ident(a);
        review(id);
        m.put("certificateType", id.status);
        m.put("isIdentified", id.status != UNCOMMITTED);
        m.put("customerId", id.submitted == null ? 0 : a.id);
        if (id.submitted != null) {
            m.put("name", id.submitted.get("customer").getAsString());
            m.put("identifyType", id.submitted.get("identifyType").getAsInt());
            List<Map<String, Object>> certs = new ArrayList<>();
            for (JsonElement e : id.submitted.getAsJsonArray("certs")) {
                JsonObject c = e.getAsJsonObject();
                String num = c.get("certNum").getAsString();
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("certType", c.get("certType").getAsInt());
                cert.put("certNum", num);
                cert.put("certMask", num.length() <= 4 ? num : num.charAt(0) + "*".repeat(num.length() - 2) + num.charAt(num.length() - 1));
                // the validity as submitted; a long-term certificate ("" from the form) has no end date
                for (String date : new String[] {"startValidCert", "endValidCert"}) {
                    if (c.has(date) && !c.get(date).getAsString().isEmpty()) {
                        cert.put(date, c.get(date).getAsString());
                    }
                }
                certs.add(cert);
            }
            m.put("certs", certs);
            m.put("defaultCert", certs.get(0));
        }
        JsonObject more = ADDITIONAL.get(a.id);
        m.put("hasBaseInfo", more != null);
        if (more != null) {
            for (String f : new String[] {"occupation", "nationality", "sex", "birthDay"}) {
                m.put(f, more.has(f) ? more.get(f).getAsString() : null);
            }
            m.put("userAdditionalMainInfo", more);
            if (more.has("permanentAddress")) {
                m.put("address", more.get("permanentAddress").getAsString());
            }
            if (more.has("baseInfoExpireDate")) {
                String expire = more.get("baseInfoExpireDate").getAsString();
                m.put("userAdditionalOther", Map.of("baseInfoEvaluateDate", more.get("baseInfoEvaluateDate").getAsString(),
                        "baseInfoExpireDate", expire, "baseInfoIsExpire", LocalDateTime.parse(expire, TIME).isBefore(LocalDateTime.now())));
            }
        }
        JsonObject fiscal = FISCAL.get(a.id);
        m.put("fiscalResidentStatus", fiscal == null ? 0 : fiscal.get("status").getAsInt());
        JsonObject basic = BASIC_INFO.get(a.id);
        if (basic != null) {
            m.put("basicInfo", basic);
        }
        Map<String, Object> risk = RISK.get(a.id);
        if (risk != null && (int) risk.get("status") == AUDIT_PASS) {
            boolean expired = LocalDateTime.parse((String) risk.get("riskEvaluationExpireDate"), TIME).isBefore(LocalDateTime.now());
            m.put("isRiskAssess", true);
            Map<String, Object> q = new LinkedHashMap<>(risk);
            q.put("riskIsExpire", expired);
            m.put("questionnaire", q);
        }
        Qualification q = qualification(a);
        reviewApplication(q);
        m.put("investorType", q.type);
        m.put("investorTypeName", q.type == 0 ? "" : q.type == 10 ? "普通投资者" : "专业投资者");
        m.put("isInvestorCertificated", q.type != 0);
        if (!q.info.isEmpty()) {
            m.put("userInvestorInfo", q.info);
        }
    }

    // ---- uploads and identification


    /**
     * Checks a submission: a name, the right kinds of certificate, numbers (ID card: the check digit), an uploaded
     * image for each side. An ID card the app read by OCR (autoPassed) passes at once, all else waits for review.
     */
    private static Reply certificate(Backend.In in) {
        JsonObject o = in.r.json();
        int identifyType = o.get("identifyType").getAsInt();
        Ident id = ident(in.me);
        Backend.check(id.status == UNCOMMITTED || id.status == FAILURE, "TA301", "实名认证已提交，请勿重复提交");
        Backend.check(o.has("customer") && o.get("customer").getAsString().trim().length() >= 2, "TA302", identifyType == 1 ? "请填写真实姓名" : "请填写机构名称");
        JsonArray certs = o.getAsJsonArray("certs");
        Backend.check(certs != null && certs.size() > 0, "TA303", "请填写证件信息");
        JsonArray allowed = DATA.getAsJsonArray(identifyType == 1 ? "individualCertTypes" : "companyCertTypes");
        boolean autoPassed = false;
        for (JsonElement e : certs) {
            JsonObject c = e.getAsJsonObject();
            int type = c.get("certType").getAsInt();
            String num = c.has("certNum") ? c.get("certNum").getAsString().trim() : "";
            Backend.check(allowed.contains(c.get("certType")), "TA303", "证件类型不正确");
            Backend.check(!num.isEmpty(), "TA303", "请填写证件号码");
            Backend.check(type != 1 || idCardLegal(num), "TA304", "身份证号码格式不正确");
            Backend.check(type != 6 || num.matches("[0-9A-HJ-NPQRTUWXY]{18}"), "TA304", "统一社会信用代码格式不正确");
            JsonArray images = c.getAsJsonArray("images");
            Backend.check(images != null && images.size() >= (type == 1 ? 2 : 1), "TA305", "请上传证件照片");
            for (JsonElement img : images) {
                Backend.check(UPLOADS.containsKey(img.getAsJsonObject().get("path").getAsString()), "TA305", "证件照片未上传");
            }
            for (Map.Entry<Long, Ident> other : IDENTS.entrySet()) {
                Backend.check(other.getKey() == in.me.id || other.getValue().submitted == null
                        || !other.getValue().submitted.toString().contains("\"certNum\":\"" + num + "\""), "TA306", "该证件已被其他账户认证");
            }
            autoPassed = type == 1 && o.has("autoPassed") && o.get("autoPassed").getAsBoolean();
        }
        id.submitted = o;
        id.reasons.clear();
        id.status = autoPassed && identifyType == 1 ? PASS : PENDING;
        return Backend.ok(Map.of("validated", id.status == PASS, "noNeedAddInfo", identifyType != 1,
                "message", id.status == PASS ? "认证成功" : "已提交审核"));
    }

    /** The review of a pending submission: dates present, in order and not expired ("" = long-term). */
    private static void review(Ident id) {
        if (id.status != PENDING) {
            return;
        }
        String today = LocalDate.now().toString();
        for (JsonElement e : id.submitted.getAsJsonArray("certs")) {
            JsonObject c = e.getAsJsonObject();
            String start = c.has("startValidCert") ? c.get("startValidCert").getAsString() : "";
            String end = c.has("endValidCert") ? c.get("endValidCert").getAsString() : "";
            if (id.submitted.get("identifyType").getAsInt() == 1 && (start.isEmpty() || start.compareTo(today) > 0)) {
                id.reasons.add("证件起始日期有误");
            }
            if (!end.isEmpty() && end.compareTo(today) < 0) {
                id.reasons.add("证件已过期，请上传有效证件");
            }
        }
        id.status = id.reasons.isEmpty() ? PASS : FAILURE;
    }

    private static Reply identResult(Backend.In in) {
        Ident id = ident(in.me);
        review(id);
        Backend.check(id.status == FAILURE, "TA307", "没有认证失败记录");
        List<Map<String, String>> results = new ArrayList<>();
        id.reasons.forEach(r -> results.add(Map.of("desc", r)));
        return Backend.ok(Map.of("payload", id.submitted, "results", results));
    }

    static boolean idCardLegal(String id) {
        id = id.toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ---- personal info, base-info answers, CRS

    /**
     * Personal info (occupation from the dictionary, a permanent address; nationality, sex and birthday unless the
     * certificate is an ID card), the base-info answers when sent (applyAudit4BaseInfo sends only those) and the
     * CRS declaration when sent. Needs a submitted identification (TA215).
     */
    private static Reply additionalInfo(Backend.In in) {
        Ident id = ident(in.me);
        Backend.check(id.status == PASS || id.status == PENDING, "TA215", "请先完成实名认证");
        JsonObject o = in.r.json();
        JsonObject more = ADDITIONAL.getOrDefault(in.me.id, new JsonObject());
        JsonObject cert = id.submitted.getAsJsonArray("certs").get(0).getAsJsonObject();
        boolean idCard = cert.get("certType").getAsInt() == 1;
        if (in.r.path.endsWith("userAdditionalInfo")) {
            Backend.check(o.has("occupation") && DATA.getAsJsonObject("dictionaries").getAsJsonArray("occupations").contains(o.get("occupation")),
                    "TA330", "请选择职业");
            Backend.check(o.has("permanentCountry") && o.has("permanentAddress") && o.get("permanentAddress").getAsString().trim().length() >= 2,
                    "TA330", "请输入有效地址");
            Backend.check(idCard || o.has("nationality") && o.has("sex") && o.has("birthDay"), "TA330", "请填写国籍、性别和出生日期");
        }
        if (o.has("investorExperience") || o.has("investorexperience")) {
            String exp = o.has("investorExperience") ? o.get("investorExperience").getAsString() : o.get("investorexperience").getAsString();
            Backend.check(exp.contains("A") || exp.contains("B"), "TA331", "您不具备相应的投资经验");
            Backend.check(o.has("realControl") && !o.get("realControl").getAsBoolean(), "TA331", "账户实际控制人须为本人");
            Backend.check(o.has("beneficiary") && o.get("beneficiary").getAsInt() == 0, "TA331", "交易实际受益人须为本人");
            LocalDateTime now = LocalDateTime.now();
            more.addProperty("baseInfoEvaluateDate", now.format(TIME));
            more.addProperty("baseInfoExpireDate", now.plusMonths(DATA.get("baseInfoValidMonths").getAsInt()).format(TIME));
        }
        JsonObject fiscal = o.has("fiscalResidentRequest") ? o.getAsJsonObject("fiscalResidentRequest") : null;
        o.entrySet().forEach(e -> more.add(e.getKey(), e.getValue()));
        if (idCard) { // the ID card gives sex (17th digit odd: "02" male), birthday, nationality
            String num = cert.get("certNum").getAsString();
            more.addProperty("sex", (num.charAt(16) - '0') % 2 == 1 ? "02" : "03");
            more.addProperty("birthDay", num.substring(6, 10) + "-" + num.substring(10, 12) + "-" + num.substring(12, 14));
            more.addProperty("nationality", "156");
        }
        more.remove("fiscalResidentRequest");
        ADDITIONAL.put(in.me.id, more);
        if (fiscal != null && fiscal.has("fiscalResident")) {
            storeFiscal(in.me, fiscal.getAsJsonObject("fiscalResident"));
        }
        return Backend.ok("保存成功");
    }

    private static Reply fiscalResidentInfo(Backend.In in) {
        JsonObject o = in.r.json();
        Backend.check(o.has("fiscalResident"), "TA340", "请选择税收居民身份");
        storeFiscal(in.me, o.getAsJsonObject("fiscalResident"));
        return Backend.ok("提交成功");
    }

    /** China-only needs nothing more; otherwise names, birthday, both addresses and per country a TIN or the reason for none. */
    private static void storeFiscal(Backend.Account a, JsonObject f) {
        int type = f.has("residentType") ? f.get("residentType").getAsInt() : -1;
        Backend.check(type >= 0 && type <= 2, "TA340", "请选择税收居民身份");
        if (ident(a).submitted != null && ident(a).submitted.get("identifyType").getAsInt() == 2) {
            company(f);
        } else if (type != 0) {
            for (String k : new String[] {"familyName", "firstName", "birthday", "currentAddressEn", "birthAddressEn"}) {
                Backend.check(f.has(k) && !f.get(k).toString().replace("\"", "").isEmpty(), "TA341", "请完整填写税收居民信息");
            }
            JsonArray taxes = f.getAsJsonArray("taxInfos");
            Backend.check(taxes != null && taxes.size() > 0, "TA342", "请填写税收居民国及纳税人识别号");
            for (JsonElement e : taxes) {
                JsonObject t = e.getAsJsonObject();
                boolean hasNo = t.has("hasTaxIdNo") && t.get("hasTaxIdNo").getAsBoolean();
                Backend.check(t.has("residentState") && (hasNo ? t.has("taxIdNo") : t.has("taxIdNoAbsentReason")),
                        "TA342", "请填写纳税人识别号或未能提供的原因");
            }
        }
        f.addProperty("submitTime", LocalDateTime.now().format(TIME));
        JsonObject more = ADDITIONAL.get(a.id);
        boolean livesAbroad = more != null && more.has("permanentCountry") && !more.get("permanentCountry").getAsString().equals("156");
        f.addProperty("status", type == 0 && livesAbroad ? REQUEST_MATERIAL : CONFIRMED);
        FISCAL.put(a.id, f);
    }

    /** A company's declaration: a category, the signed statements (uploaded); a passive NFE also its controller's. */
    private static void company(JsonObject f) {
        JsonObject categories = DATA.getAsJsonObject("companyCategories");
        String category = f.has("category") ? f.get("category").getAsString() : "";
        Backend.check(categories.has(category), "TA345", "请选择机构类别");
        f.addProperty("categoryDesc", categories.get(category).getAsString());
        f.addProperty("residentTypeDesc", DATA.getAsJsonArray("residentTypes").get(f.get("residentType").getAsInt()).getAsString());
        statements(f, "机构");
        if (category.equals("passive")) {
            Backend.check(f.has("controller"), "TA346", "请上传控制人税收居民身份声明文件");
            statements(f.getAsJsonObject("controller"), "控制人");
        }
    }

    private static void statements(JsonObject o, String who) {
        JsonArray images = o.getAsJsonArray("identityStatement");
        Backend.check(images != null && images.size() > 0, "TA346", "请上传" + who + "税收居民身份声明文件");
        for (JsonElement img : images) {
            Backend.check(UPLOADS.containsKey(img.getAsJsonObject().get("path").getAsString()), "TA346", "声明文件未上传");
        }
    }

    /** Material for a China-only declaration from someone living abroad: the uploaded China tax-resident form or a statement. */
    private static Reply otherMaterial(Backend.In in) {
        JsonObject f = FISCAL.get(in.me.id);
        Backend.check(f != null && f.get("status").getAsInt() == REQUEST_MATERIAL, "TA343", "无需补充材料");
        JsonObject o = in.r.json();
        boolean form = o.has("chinaTaxResident") && UPLOADS.containsKey(o.getAsJsonObject("chinaTaxResident").get("path").getAsString());
        Backend.check(form || o.get("statement1").getAsBoolean() || o.get("statement2").getAsBoolean(), "TA344", "请上传材料或勾选声明");
        f.add("material", o);
        f.addProperty("status", CONFIRMED);
        return Backend.ok("提交成功");
    }

    /** The declaration (one entry, empty before any). */
    private static Reply fiscalResidents(Backend.In in) {
        JsonObject f = FISCAL.getOrDefault(in.me.id, new JsonObject()).deepCopy();
        if (f.has("controller")) {
            JsonObject embedded = new JsonObject();
            embedded.add("controller", f.remove("controller"));
            f.add("_embedded", embedded);
        }
        return Reply.json(Backend.halPage("fiscalResidents", List.of(f), 0, 20, "/ress/fiscalResidents"));
    }

    // ---- dictionaries and basic info

    private static Reply dictionary(Backend.In in) {
        JsonObject dicts = DATA.getAsJsonObject("dictionaries");
        Backend.check(dicts.has(in.vars.get("code")), "TA404", "数据字典不存在");
        return Backend.ok(dicts.get(in.vars.get("code")));
    }

    static Reply dictionaryGroup(Backend.In in) {
        String code = in.q("code");
        Backend.check(code.equals("country") || code.equals("assetsCert"), "TA404", "数据字典不存在");
        return Reply.json(Backend.hal(Map.of("code", code, "dataDictionaries", DATA.get(code.equals("country") ? "countries" : code)),
                "/ress/dataDictionaryGroups/search/findByCode?code=" + code));
    }

    /**
     * A valid email and a complete postal address (China: 6-digit post code); an individual also education and income
     * from their dictionaries and the certificate address.
     */
    private static Reply basicInfo(Backend.In in) {
        JsonObject o = in.r.json();
        JsonObject dicts = DATA.getAsJsonObject("dictionaries");
        boolean individual = ident(in.me).submitted == null || ident(in.me).submitted.get("identifyType").getAsInt() == 1;
        if (individual) {
            Backend.check(o.has("education") && dicts.getAsJsonArray("education").contains(o.get("education")), "TA310", "请选择学历");
            Backend.check(o.has("annualIncome") && dicts.getAsJsonArray("annual_income").contains(o.get("annualIncome")), "TA310", "请选择年收入");
        }
        Backend.check(o.has("email") && o.get("email").getAsString().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"), "TA311", "邮箱格式不正确");
        if (individual) {
            checkAddress(o, "certAddress", "证件地址");
        }
        checkAddress(o, "emailingAddress", "邮寄地址");
        BASIC_INFO.put(in.me.id, o);
        return Backend.ok("保存成功");
    }

    private static void checkAddress(JsonObject o, String field, String label) {
        JsonObject a = o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : new JsonObject();
        for (String f : new String[] {"country", "province", "city", "address", "postCode"}) {
            Backend.check(a.has(f) && !a.get(f).getAsString().trim().isEmpty(), "TA312", label + "不完整");
        }
        Backend.check(!a.get("country").getAsString().equals("中国") || a.get("postCode").getAsString().matches("\\d{6}"),
                "TA312", label + "邮编须为6位数字");
    }

    // ---- risk questionnaire

    private static Reply examPaper(Backend.In in) {
        return Reply.json(Backend.hal(new Gson().fromJson(DATA.get("examPaper"), Map.class),
                "/ress/examPapers/" + in.q("type")));
    }

    /** Scores the answers (option A = 1 … E = 5 a question), see assess. */
    private static Reply saveAnswers(Backend.In in) {
        Ident id = ident(in.me);
        Backend.check(id.status == PASS, "TA215", "请先完成实名认证");
        JsonArray answers = in.r.json().getAsJsonArray("answers");
        int questions = DATA.getAsJsonObject("examPaper").getAsJsonArray("questions").size();
        Backend.check(answers != null && answers.size() == questions, "TA320", "请回答全部问题");
        int score = 0;
        for (JsonElement e : answers) {
            Backend.check(e.getAsInt() >= 0 && e.getAsInt() < 5, "TA320", "答案无效");
            score += e.getAsInt() + 1;
        }
        assess(in.me, score);
        return Backend.ok(Backend.user(in.me));
    }

    /**
     * The native questionnaire's result (PATCH ress/users/{id} riskAssess): the n-th evaluation sends count n and
     * its total as number (1 to 5 a question), scored as the answers above.
     */
    static void riskAssess(Backend.Account a, JsonObject r) {
        Backend.check(ident(a).status == PASS, "TA215", "请先完成实名认证");
        Object before = BackendAccount.USER_FIELDS.getOrDefault(a.id, Map.of()).get("riskAssess");
        int count = before == null ? 0 : ((Number) ((Map<?, ?>) before).get("count")).intValue();
        Backend.check(r.has("count") && r.get("count").getAsInt() == count + 1, "TA321", "评测次数有误");
        int questions = DATA.getAsJsonObject("examPaper").getAsJsonArray("questions").size();
        int score = r.has("number") ? r.get("number").getAsInt() : 0;
        Backend.check(score >= questions && score <= 5 * questions, "TA320", "请回答全部问题");
        assess(a, score);
    }

    /** A score into a risk level valid riskValidMonths; an individual's passes at once, a company's waits for the staff. */
    private static void assess(Backend.Account a, int score) {
        Ident id = ident(a);
        int level = 0;
        for (JsonElement e : DATA.getAsJsonArray("riskLevels")) {
            if (level == 0 && score <= e.getAsJsonObject().get("maxScore").getAsInt()) {
                level = e.getAsJsonObject().get("level").getAsInt();
            }
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> risk = new LinkedHashMap<>();
        risk.put("status", id.submitted.get("identifyType").getAsInt() == 1 ? AUDIT_PASS : AUDIT_PENDING);
        risk.put("riskEvaluationScore", score);
        risk.put("riskEvaluationLevel", level);
        risk.put("riskEvaluationDate", now.format(TIME));
        risk.put("riskEvaluationExpireDate", now.plusMonths(DATA.get("riskValidMonths").getAsInt()).format(TIME));
        RISK.put(a.id, risk);
    }

    /** The user's risk level as init shows it: the questionnaire's once passed, 0 before. */
    static int riskLevel(Backend.Account a) {
        Map<String, Object> risk = RISK.get(a.id);
        return risk == null || (int) risk.get("status") != AUDIT_PASS ? 0 : (int) risk.get("riskEvaluationLevel");
    }

    /** The latest audit of auditType (questionnaire: AuditBean, user_base_info: AuditBaseInfoBean); none yet: null. */
    private static Reply audit(Backend.In in) {
        JsonObject more = ADDITIONAL.get(in.me.id);
        if (in.q("auditType").equals("user_base_info")) {
            if (more == null || !more.has("baseInfoExpireDate")) {
                return Backend.ok(null);
            }
            String expire = more.get("baseInfoExpireDate").getAsString();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("baseInfoExpireDate", expire);
            data.put("baseInfoEvaluateDate", more.get("baseInfoEvaluateDate").getAsString());
            data.put("realControl", more.get("realControl").getAsBoolean());
            data.put("beneficiary", more.get("beneficiary").getAsInt());
            data.put("hasDishonestRecord", more.has("hasDishonestRecord") && more.get("hasDishonestRecord").getAsBoolean());
            return Backend.ok(Map.of("ownerType", "user", "status", AUDIT_PASS, "data", data,
                    "evaluateIsExpired", LocalDateTime.parse(expire, TIME).isBefore(LocalDateTime.now())));
        }
        Map<String, Object> risk = in.q("auditType").equals("questionnaire") ? RISK.get(in.me.id) : null;
        if (risk == null) {
            return Backend.ok(null);
        }
        Map<String, Object> audit = new LinkedHashMap<>();
        audit.put("ownerType", "user");
        audit.put("status", risk.get("status"));
        audit.put("evaluateIsExpired", LocalDateTime.parse((String) risk.get("riskEvaluationExpireDate"), TIME).isBefore(LocalDateTime.now()));
        audit.put("data", risk);
        return Backend.ok(audit);
    }

    // ---- qualified investor

    static Qualification qualification(Backend.Account a) {
        return QUALIFICATIONS.computeIfAbsent(a.id, k -> new Qualification());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The assetsCert entry of a proof type for an investor type (individual: group 1 ordinary, 2 professional). */
    private static JsonObject proofType(int investorType, String value) {
        for (JsonElement g : DATA.getAsJsonArray("assetsCert")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child")) {
                if (g.getAsJsonObject().get("code").getAsString().equals(investorType == 10 ? "1" : "2")
                        && c.getAsJsonObject().get("value").getAsString().equals(value)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static LocalDate day(String date) {
        return date.matches("\\d{4}\\.\\d{2}\\.\\d{2}") ? LocalDate.parse(date.replace('.', '-')) : null;
    }

    private static int attachments(JsonObject o, String category) {
        int n = 0;
        for (JsonElement e : o.has("attachments") ? o.getAsJsonArray("attachments") : new JsonArray()) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "categoryName").equals(category)) {
                Backend.check(UPLOADS.containsKey(str(f, "path")), "TA354", "证明材料未上传");
                n++;
            }
        }
        return n;
    }

    /**
     * An application (INVESTOR_APPLY: ordinary or professional, above the present type) or a new proof of the present
     * type (MODIFY_PROOF_ASSETS): a proof type of that type, its date, 1–5 asset images; a professional also 1–5
     * experience images and the experience; an ordinary investor turning professional also the double record and
     * the application form prepared for signing. Reviewed at the next init (reviewApplication).
     */
    private static Reply investorApply(Backend.In in) {
        Backend.check(ident(in.me).status == PASS, "TA215", "请先完成实名认证");
        JsonObject o = in.r.json();
        Qualification q = qualification(in.me);
        Backend.check(o.has("customerId") && o.get("customerId").getAsLong() == in.me.id, "TA350", "客户信息有误");
        Backend.check(!"10".equals(q.info.get("applyInvestorStatus")) && !"10".equals(q.info.get("proofAssetsAuditStatus")),
                "TA351", "申请审核中，请勿重复提交");
        boolean modify = str(o, "operation").equals("MODIFY_PROOF_ASSETS");
        int type = modify ? q.type : o.has("applyInvestorType") ? o.get("applyInvestorType").getAsInt() : 0;
        Backend.check(modify || str(o, "operation").equals("INVESTOR_APPLY"), "TA352", "操作类型有误");
        Backend.check(modify ? q.type != 0 : (type == 10 || type == 20) && type > q.type, "TA352", modify ? "您尚未成为合格投资者" : "申请的投资者类型有误");
        Backend.check(proofType(type, str(o, "proofAssetsType")) != null, "TA356", "请选择证明文件类型");
        LocalDate taken = day(str(o, "proofAssetsTakeTime"));
        Backend.check(taken != null && !taken.isAfter(LocalDate.now()), "TA357", "请选择证明文件开具日期");
        int assets = attachments(o, "assets_cert");
        Backend.check(assets >= 1 && assets <= 5, "TA354", "请上传1-5张资产证明");
        if (!modify && type == 20) {
            int experience = attachments(o, "investment_experience");
            Backend.check(experience >= 1 && experience <= 5, "TA355", "请上传1-5张投资经验证明");
            Backend.check(str(o, "investorExperience").matches("[A-F]"), "TA355", "请选择投资经验");
            Backend.check(q.type == 0 || o.has("recordRequest") && q.forms.contains(str(o, "fileId")), "TA358", "请完成双录及申请表签署");
        }
        q.pending = o;
        q.info.put(modify ? "proofAssetsAuditStatus" : "applyInvestorStatus", "10");
        if (!modify) {
            q.info.put("applyInvestorType", type);
            q.info.put("applyInvestorMethod", o.has("fileId") ? "PLANNER" : "SELF");
            q.info.put("investorEstimateDate", LocalDate.now().toString());
        }
        return Backend.ok("提交成功");
    }

    /**
     * The staff's review of a pending application: the proof still valid (its date + attribute1 months of its type;
     * none: long-term), the double record made on the present script video; the proof and images kept if it passes.
     */
    private static void reviewApplication(Qualification q) {
        JsonObject o = q.pending;
        if (o == null) {
            return;
        }
        q.pending = null;
        boolean modify = str(o, "operation").equals("MODIFY_PROOF_ASSETS");
        int type = modify ? q.type : o.get("applyInvestorType").getAsInt();
        JsonObject proof = proofType(type, str(o, "proofAssetsType"));
        LocalDate expiry = proof.has("attribute1") ? day(str(o, "proofAssetsTakeTime")).plusMonths(proof.get("attribute1").getAsInt()) : null;
        boolean proofOk = expiry == null || !expiry.isBefore(LocalDate.now());
        JsonObject record = o.has("recordRequest") ? o.getAsJsonObject("recordRequest") : null;
        boolean recordOk = record == null || !str(record, "customerRecord").isEmpty()
                && str(record, "doubleRecord").equals(Backend.DATA.getAsJsonObject("init").get("investorDoubleRecord").getAsString());
        List<String> reasons = new ArrayList<>();
        if (!proofOk) {
            reasons.add("资产证明已过期，请上传近期开具的证明");
        }
        if (!recordOk) {
            reasons.add("双录视频不符合要求，请重新录制");
        }
        if (modify) {
            q.info.put("proofAssetsAuditStatus", proofOk ? "20" : "30");
            q.info.put("proofAssetsRefuseReason", proofOk ? null : reasons.get(0));
        } else {
            q.info.put("applyInvestorStatus", reasons.isEmpty() ? "20" : "30");
            q.info.put("applyInvestorRefuseStatus", reasons.isEmpty() ? 0 : !recordOk ? proofOk ? 2 : 3 : 1);
            q.info.put("applyInvestorRefuseReason", reasons.isEmpty() ? null : String.join("；", reasons));
            q.refused = reasons.isEmpty() ? null : o;
        }
        if (reasons.isEmpty() || modify && proofOk) {
            q.type = type;
            q.info.put("proofAssetsType", str(o, "proofAssetsType"));
            q.info.put("proofAssetsTakeTime", str(o, "proofAssetsTakeTime"));
            q.info.put("proofAssetsExpiryDate", expiry == null ? null : expiry.toString());
            q.info.put("proofAssetsForever", expiry == null);
            q.info.put("attachments", new Gson().fromJson(o.get("attachments"), List.class));
        }
    }

    /** An ordinary investor's form for turning professional, prepared with the e-sign service for the account's signer. */
    private static Reply applyPrepare(Backend.In in) {
        JsonObject o = in.r.json();
        Qualification q = qualification(in.me);
        Backend.check(str(o, "customerId").equals(String.valueOf(in.me.id)), "TA350", "客户信息有误");
        Backend.check(q.type == 10 && o.has("applyInvestorType") && o.get("applyInvestorType").getAsInt() == 20, "TA360", "仅普通投资者可申请转为专业投资者");
        String template = DATA.get("investorApplyForm").getAsString();
        String userNo = "U-" + in.me.id;
        String fileId = template + "-" + in.me.id + "-" + (q.forms.size() + 1);
        ESign.USERS.putIfAbsent(userNo, new LinkedHashMap<>(ESign.USERS.get(DATA.get("investorSigner").getAsString())));
        Map<String, Object> form = new LinkedHashMap<>(ESign.FILES.get(template));
        form.put("fileId", fileId);
        form.put("userNo", userNo);
        ESign.FILES.put(fileId, form);
        q.forms.add(fileId);
        return Backend.ok(Map.of("userNo", userNo, "attachments", List.of(Map.of("fileId", fileId))));
    }

    /** A new double record for an application refused for its record alone; it goes to review again. */
    private static Reply doubleRecord(Backend.In in) {
        Qualification q = qualification(in.me);
        Backend.check(q.refused != null && Integer.valueOf(2).equals(q.info.get("applyInvestorRefuseStatus")), "TA361", "无需重新提交双录");
        JsonObject o = q.refused;
        o.add("recordRequest", in.r.json());
        q.pending = o;
        q.info.put("applyInvestorStatus", "10");
        return Backend.ok("提交成功");
    }
}
