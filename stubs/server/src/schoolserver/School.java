/*
 * Holds a school's records as one in-memory Gson object read from a JSON seed file, alongside two
 * maps of file bytes: generated or uploaded working files, and course material PDFs keyed by
 * course code and kind. post keeps the request's parameter map in the shared field p, which every
 * handler reads through p(). It then picks one handler from reqID, or sends any request that
 * carries opCode to the settings save. Each handler edits the JSON tables in place and returns
 * either a JSON string or a plain message. file answers a GET path with bytes built by Media or
 * taken from those maps. db is null until load has run, so load must come before any post or file
 * call, and nothing in this class writes the records back to disk.
 */
package schoolserver;

// Part of the school-server stand-in: the school's state (seeded from seed.json) and the answer
// to every request the app posts (by reqID, or opCode for PortalInterface.php) and every file it
// downloads.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class School {
    private JsonObject db;
    /** Files made for download (score sheets, templates, material zips) and uploads, by name. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Material PDFs by "SUBJCODE|KIND" (KIND: INFORMATION, ASSIGNMENTS, WEEK_NOTES_01, ...). */
    private final Map<String, byte[]> materials = new LinkedHashMap<>();
    private Map<String, String> p;
    /** The seeded material PDFs, made once per JVM (a reset puts the same bytes back). */
    private static final Map<String, byte[]> SEEDED = new java.util.HashMap<>();

    synchronized void load(Path seed) throws Exception {
        db = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        files.clear();
        materials.clear();
        for (JsonObject o : rows("Schedules")) o.addProperty("ExamDate", day(s(o, "ExamDate")));
        for (JsonObject o : rows("Timetable")) o.addProperty("sDate", day(s(o, "sDate")));
        for (JsonObject m : rows("Materials")) {
            JsonObject subj = one("Subjects", "SubjCode", s(m, "SubjCode"));
            materials.put(s(m, "SubjCode") + "|" + s(m, "Kind"), SEEDED.computeIfAbsent(m.toString(), k -> Media.pdf("T".equals(s(protectOf(s(m, "SubjCode")), "isProtect")),
                    s(subj, "SubjCode") + " " + s(subj, "SubjName") + " - " + s(m, "Kind").replace('_', ' '), s(m, "Text"),
                    "Department of " + cosName(s(subj, "CosCode")) + ", " + s(settings(), "Session") + " session.",
                    "Read these notes before the lecture and bring your questions to class.")));
        }
    }

    /** Seed dates written "+n" / "-n" mean n days from today. */
    private static String day(String d) {
        return d.matches("[+-]\\d+") ? LocalDate.now().plusDays(Integer.parseInt(d)).toString() : d;
    }

    // ---- state helpers ----

    private JsonArray arr(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(table)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Rows whose fields equal the given values (key, value, key, value ...), ignoring case. */
    private List<JsonObject> where(String table, String... kv) {
        List<JsonObject> list = new ArrayList<>();
        outer:
        for (JsonObject o : rows(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!s(o, kv[i]).equalsIgnoreCase(kv[i + 1].trim())) continue outer;
            list.add(o);
        }
        return list;
    }

    private JsonObject one(String table, String... kv) {
        List<JsonObject> list = where(table, kv);
        return list.isEmpty() ? null : list.get(0);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private String p(String k) {
        String v = p.get(k);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonElement) o.add((String) kv[i], (JsonElement) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, s(from, k));
        return o;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private JsonObject settings() {
        return db.getAsJsonObject("Settings");
    }

    private JsonObject user(String reg) {
        return one("Users", "RegNumber", reg);
    }

    private static String names(JsonObject u) {
        return s(u, "Surname") + " " + s(u, "OtherNames");
    }

    private String cosName(String cos) {
        return s(one("Courses", "CosCode", cos), "CosName");
    }

    private JsonObject protectOf(String subj) {
        return one("LecturerSubjects", "SubjCode", subj);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static boolean isInt(String v) {
        return v.matches("\\d{1,6}");
    }

    /** Registration field that holds a test category's score. */
    private static String field(String category) {
        String c = category.toLowerCase();
        return c.contains("1st") || c.contains("first") ? "TestA" : c.contains("2nd") || c.contains("second") ? "TestB"
                : c.contains("exam") ? "Exam" : c.contains("assign") ? "Assignments" : null;
    }

    // ---- requests ----

    synchronized String post(Map<String, String> params) throws Exception {
        p = params;
        String op = p.containsKey("opCode") ? "PORTAL" : p("reqID");
        String id = op.startsWith("DOWNLOAD_MATERIAL_") ? "DOWNLOAD_MATERIAL" : op.startsWith("UPLOAD_MATERIAL_") ? "UPLOAD_MATERIAL" : op;
        switch (id) {
            case "AUTH": return auth();
            case "LOAD_CAROUSEL": return obj("Settings", list(List.of(settings())), "Carousel", arr("Carousel"), "Courses", arr("Courses"),
                    "Programmes", arr("Programmes"), "Providers", arr("Providers")).toString();
            case "SCORES_CHECKING": return scoresChecking();
            case "MANAGE_ENROLMENT": return enrolment();
            case "LOAD_STUDENTS_LIST": return studentsList();
            case "LOAD_LECTURERS_LIST": return lecturersList();
            case "DATA_REQUEST_HISTORY": return rows("DataRequests").isEmpty() ? "No data request has been made yet!"
                    : obj("TheList", arr("DataRequests")).toString();
            case "LOOKUP_USER": return lookupUser();
            case "REQUEST_MONTHLY_DATA": return requestData();
            case "LOAD_NOTIFICATIONS": return rows("Notifications").isEmpty() ? "No notifications at the moment!"
                    : obj("Notifications", arr("Notifications")).toString();
            case "PUSH_NOTIFICATION": return pushNotification();
            case "CHANGE_PASSWORDS": return changePassword();
            case "UPDATE_CONTACTS": return updateContacts();
            case "SAVE_SETTINGS": case "PORTAL": return saveSettings();
            case "REGISTER_LECTURER_SUBJECT": return registerSubject();
            case "REMOVE_LECTURER_SUBJECT": return removeSubject();
            case "LOAD_ATTENDANCE": return loadAttendance();
            case "SAVE_ATTENDANCE": return saveAttendance();
            case "ASSIGN_EXAMPIN": return assignPin();
            case "UNLOCK_CBT_ACCOUNTS": return unlock();
            case "CANCEL_TEST_SCORES": return cancelScores();
            case "EXPORTS_SCORES_TOSIMS": return exportScores();
            case "DOWNLOAD_EXCEL_SCORESSHEET": case "DOWNLOAD_EXCEL_SCORESSHEET_I": return excelScoreSheet(op.endsWith("_I"));
            case "DOWNLOAD_PDF_SCORESSHEET": return pdfScoreSheet();
            case "UPLOAD_EXCEL_SCORESSHEET": return uploadScoreSheet();
            case "LOAD_SCHEDULES": return loadSchedule();
            case "SAVE_SCHEDULES": return saveSchedule();
            case "UPLOAD_CBT_QUESTIONS": return uploadQuestions();
            case "LOAD_CBT_QUESTIONS": return loadQuestions();
            case "LOAD_PRACTICE_QUESTIONS": return practiceQuestions();
            case "SUBMIT_CBT_SCORES": return submitScores();
            case "LECTURERS_TIMETABLE": return timetable();
            case "LOAD_STUDENTS_EXAMS_ATTENDANCE": return examAttendance();
            case "DOWNLOAD_MATERIAL": return downloadMaterial(op.substring(18));
            case "UPLOAD_MATERIAL": return uploadMaterial(op.substring(16));
            case "DOWNLOAD_COURSE_MATERIALS": return courseMaterials();
            case "DOWNLOAD_OUTLINE_TEMPLATE": return template("OUTLINE", outlineRows(p("SubjCode")));
            case "DOWNLOAD_CBT_TEMPLATE": return template("CBT", questionRows(where("Questions", "SubjCode", p("SubjCode"), "Category", p("TestCategory"))));
            default: return op.isEmpty() ? "Invalid request: no request ID was sent!" : "Unknown request: " + op;
        }
    }

    private String auth() {
        JsonObject u = user(p("RegNumber"));
        if (u == null || !s(u, "PIN").equals(p("PIN"))) return "Invalid login details! Check your Registration Number and PIN.";
        if (!p("Token").isEmpty()) u.addProperty("Token", p("Token"));
        JsonObject bio = u.deepCopy();
        bio.remove("Token");
        bio.addProperty("LecturerID", s(u, "RegNumber"));
        bio.addProperty("UserID", s(u, "RegNumber"));
        bio.addProperty("Password", s(u, "PIN"));
        bio.addProperty("SchName", s(one("Courses", "CosCode", s(u, "CosCode")), "SchName"));
        bio.addProperty("CosName", cosName(s(u, "CosCode")));
        bio.addProperty("ProgName", s(one("Programmes", "ProgCode", s(u, "ProgCode")), "ProgName"));
        return obj("Biodata", list(List.of(bio)), "Subjects", subjectsOf(u), "Settings", list(List.of(settings()))).toString();
    }

    /** The courses a student registered for, or a lecturer teaches, as the app's Subjects rows. */
    private JsonArray subjectsOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        boolean student = s(u, "UserCategory").equals("STUDENT");
        for (JsonObject link : student ? where("Registrations", "RegNumber", s(u, "RegNumber"))
                : where("LecturerSubjects", "LecturerID", s(u, "RegNumber"))) {
            JsonObject subj = one("Subjects", "SubjCode", s(link, "SubjCode"));
            if (subj == null) continue;
            JsonObject o = subj.deepCopy(), ls = student ? protectOf(s(subj, "SubjCode")) : link, lec = ls == null ? null : user(s(ls, "LecturerID"));
            o.addProperty("CosName", cosName(s(subj, "CosCode")));
            o.addProperty("isProtect", ls == null ? "F" : s(ls, "isProtect"));
            o.addProperty("Instructor", lec == null ? "null" : s(lec, "RegNumber") + "_" + names(lec) + "_" + s(subj, "ProgCode"));
            out.add(o);
        }
        return list(out);
    }

    private static JsonObject studentRow(JsonObject u) {
        return pick(u, "RegNumber", "PIN", "Surname", "OtherNames", "Gender", "PhoneNo", "Image");
    }

    private String scoresChecking() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate your student record!";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("Registrations", "RegNumber", s(u, "RegNumber"))) {
            JsonObject o = pick(r, "SubjCode", "TestA", "TestB", "Assignments");
            o.addProperty("SubjName", s(one("Subjects", "SubjCode", s(r, "SubjCode")), "SubjName"));
            out.add(o);
        }
        return out.isEmpty() ? "You have no course registration for " + s(settings(), "Semester") + " semester!"
                : obj("Registrations", list(out)).toString();
    }

    private String enrolment() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("Registrations", "SubjCode", p("SubjCode"))) if (user(s(r, "RegNumber")) != null) out.add(studentRow(user(s(r, "RegNumber"))));
        return out.isEmpty() ? "No student has enrolled for " + p("SubjCode") + "!" : obj("TheList", list(out)).toString();
    }

    private String studentsList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : where("Users", "UserCategory", "STUDENT", "CosCode", p("CosCode"), "ProgCode", p("ProgCode"), "Mode", p("Mode"), "Level", p("Level")))
            out.add(studentRow(u));
        return out.isEmpty() ? "No student found in " + p("CosCode") + " " + p("ProgCode") + " " + p("Level") + " " + p("Mode") + "!"
                : obj("TheList", list(out)).toString();
    }

    private String lecturersList() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : where("Users", "UserCategory", "LECTURER"))
            out.add(obj("LecturerID", s(u, "RegNumber"), "PIN", s(u, "PIN"), "Names", names(u), "PhoneNo", s(u, "PhoneNo"), "CosCode", s(u, "CosCode")));
        return out.isEmpty() ? "No lecturer account found!" : obj("TheList", list(out)).toString();
    }

    private String lookupUser() {
        JsonObject u = user(p("RegNumber"));
        return u == null ? "Cannot locate user " + p("RegNumber") + "!" : obj("Info", list(List.of(obj("Names", names(u), "Image", s(u, "Image"))))).toString();
    }

    private String requestData() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate your account!";
        if (!"T".equals(s(settings(), "EnableDataRequest"))) return "Monthly data request is not enabled at the moment!";
        for (JsonObject r : where("DataRequests", "RegNumber", s(u, "RegNumber")))
            if (s(r, "PayDate").endsWith(now("MM-yyyy"))) return "You have already requested data this month (status: " + s(r, "PayStatus") + ")!";
        arr("DataRequests").add(obj("RegNumber", s(u, "RegNumber"), "Names", names(u), "PhoneNo", s(u, "PhoneNo"),
                "Category", s(u, "UserCategory"), "PayStatus", "PENDING", "PayDate", now("dd-MM-yyyy")));
        return "Dear " + names(u) + ", your monthly data request for " + s(u, "PhoneNo") + " (" + s(u, "NetworkID") + ") has been received.";
    }

    private String pushNotification() {
        if (p("Title").isEmpty() || p("Message").isEmpty()) return "Notification title and message are required!";
        arr("Notifications").add(obj("Title", p("Title"), "Content", p("Message"), "PostDate", now("dd-MM-yyyy hh:mm a")));
        JsonArray sorted = new JsonArray();
        sorted.add(arr("Notifications").remove(arr("Notifications").size() - 1));
        sorted.addAll(arr("Notifications"));
        db.add("Notifications", sorted);
        return "Notification \"" + p("Title") + "\" posted to " + rows("Users").size() + " user(s).";
    }

    private String changePassword() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate user account " + p("RegNumber") + "!";
        if (p("PIN").isEmpty()) return "New password cannot be empty!";
        u.addProperty("PIN", p("PIN"));
        return "Password changed successfully! Restart eClassroom and login with your new password.";
    }

    private String updateContacts() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate user account " + p("RegNumber") + "!";
        if (p("PhoneNo").isEmpty() || p("EmailAddress").isEmpty()) return "Phone number and e-mail address are required!";
        if (one("Providers", "provider_code", p("NetworkID")) == null) return "Unknown network provider " + p("NetworkID") + "!";
        u.addProperty("PhoneNo", p("PhoneNo"));
        u.addProperty("NetworkID", p("NetworkID"));
        u.addProperty("Email", p("EmailAddress"));
        return "Contact details updated successfully! Restart eClassroom to load them.";
    }

    private String saveSettings() {
        for (String k : new String[]{"AppVerCode", "TestHoursCode", "ReloadHours"}) if (!isInt(p(k))) return "Invalid value for " + k + "!";
        if (p("Session").isEmpty() || p("Semester").isEmpty()) return "Session and semester are required!";
        String op = p("opCode"), sync = "";
        if (op.equals("GET_ALL_BIODATA")) sync = rows("Users").size() + " biodata record(s) synchronised from the school portal. ";
        else if (op.equals("GET_ALL_REGISTRATION_GROUP")) sync = rows("Registrations").size() + " course registration(s) synchronised from the school portal. ";
        else if (!op.isEmpty()) return "Unknown portal operation " + op + "!";
        String[][] map = {{"Session", "Session"}, {"Semester", "Semester"}, {"AppVerCode", "AppVerCode"}, {"HoursForTest", "TestHoursCode"},
                {"CarouselReloadHour", "ReloadHours"}, {"RunOffline", "RunOffline"}, {"ForceAppUpdate", "ForceAppUpdate"}, {"EnableDataRequest", "EnableDataRequest"}};
        for (String[] m : map) settings().addProperty(m[0], p(m[1]));
        if (p("DeleteWorkingFiles").equals("T")) {
            sync += files.size() + " working file(s) deleted. ";
            files.clear();
        }
        return sync + "Settings saved for the " + p("Semester") + " semester, " + p("Session") + " session.";
    }

    private String registerSubject() {
        JsonObject lec = one("Users", "RegNumber", p("RegNumber"), "UserCategory", "LECTURER");
        if (lec == null) return "Cannot locate lecturer " + p("RegNumber") + "!";
        if (one("Subjects", "SubjCode", p("SubjCode"), "CosCode", p("CosCode"), "ProgCode", p("ProgCode"), "Mode", p("Mode"), "Level", p("Level")) == null)
            return "NOT_FOUND";
        if (one("LecturerSubjects", "LecturerID", p("RegNumber"), "SubjCode", p("SubjCode")) != null) return "FOUND";
        if (!p("CoLecturerID").isEmpty() && one("Users", "RegNumber", p("CoLecturerID"), "UserCategory", "LECTURER") == null)
            return "Cannot locate co-lecturer " + p("CoLecturerID") + "!";
        arr("LecturerSubjects").add(obj("LecturerID", s(lec, "RegNumber"), "SubjCode", p("SubjCode").toUpperCase(),
                "isProtect", p("isProtect").equals("T") ? "T" : "F", "CoLecturerID", p("CoLecturerID")));
        return obj("Subjects", subjectsOf(lec)).toString();
    }

    private String removeSubject() {
        JsonObject lec = one("Users", "RegNumber", p("RegNumber"), "UserCategory", "LECTURER");
        if (lec == null) return "Cannot locate lecturer " + p("RegNumber") + "!";
        arr("LecturerSubjects").remove(one("LecturerSubjects", "LecturerID", p("RegNumber"), "SubjCode", p("SubjCode")));
        return obj("Subjects", subjectsOf(lec)).toString();
    }

    // ---- attendance, access PINs, scores ----

    private String loadAttendance() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("Registrations", "SubjCode", p("SubjCode")))
            out.add(obj("RegNumber", s(r, "RegNumber"), "PIN", s(r, "ExamPIN"), "FullNames", names(user(s(r, "RegNumber"))), "isPresent", s(r, "isPresent")));
        return out.isEmpty() ? "No student has registered for " + p("SubjCode") + "!" : obj("TheList", list(out)).toString();
    }

    private String saveAttendance() {
        List<JsonObject> regs = where("Registrations", "SubjCode", p("SubjCode"));
        if (regs.isEmpty()) return "No student has registered for " + p("SubjCode") + "!";
        List<String> present = new ArrayList<>();
        for (String r : p("TheList").split(",")) if (!r.replace("'", "").trim().isEmpty()) present.add(r.replace("'", "").trim().toUpperCase());
        int n = 0;
        for (JsonObject r : regs) {
            boolean here = present.contains(s(r, "RegNumber").toUpperCase());
            r.addProperty("isPresent", here ? now("dd-MM-yyyy HH:mm") : "null");
            n += here ? 1 : 0;
        }
        return "Attendance saved for " + p("SubjCode") + ": " + n + " of " + regs.size() + " student(s) present.";
    }

    /** The registrations a CBTAttendance action works on: the chosen student's, or the whole class's. */
    private List<JsonObject> targets() {
        return p("StudentID").isEmpty() ? where("Registrations", "SubjCode", p("SubjCode"))
                : where("Registrations", "SubjCode", p("SubjCode"), "RegNumber", p("StudentID"));
    }

    private String assignPin() {
        if (p("PIN").isEmpty()) return "Enter the access PIN to assign!";
        List<JsonObject> regs = targets();
        regs.forEach(r -> r.addProperty("ExamPIN", p("PIN")));
        return regs.isEmpty() ? "Cannot locate registration for " + p("SubjCode") + "!"
                : "Access PIN " + p("PIN") + " assigned to " + regs.size() + " student(s) of " + p("SubjCode") + ".";
    }

    private String unlock() {
        List<JsonObject> regs = targets();
        regs.forEach(r -> r.addProperty("Locked", "F"));
        return regs.isEmpty() ? "Cannot locate registration for " + p("SubjCode") + "!"
                : regs.size() + " CBT account(s) of " + p("SubjCode") + " unlocked.";
    }

    private String cancelScores() {
        String f = field(p("TestCategory"));
        if (f == null) return "Unknown test category " + p("TestCategory") + "!";
        boolean one = p("Mode").equals("ONE_BY_ONE");
        if (!one && !s(user(p("RegNumber")), "PIN").equals(p("LecturerPIN"))) return "Invalid Login PIN!";
        List<JsonObject> regs = one ? targets() : where("Registrations", "SubjCode", p("SubjCode"));
        for (JsonObject r : regs) {
            r.addProperty(f, "0");
            r.remove("Done" + f);
        }
        return regs.isEmpty() ? "Cannot locate registration for " + p("SubjCode") + "!"
                : p("TestCategory") + " scores of " + regs.size() + " student(s) of " + p("SubjCode") + " cancelled.";
    }

    private String exportScores() {
        List<JsonObject> regs = where("Registrations", "SubjCode", p("SubjCode"));
        regs.forEach(r -> r.addProperty("Exported", now("dd-MM-yyyy")));
        return regs.isEmpty() ? "No scores to export for " + p("SubjCode") + "!"
                : "Scores of " + regs.size() + " student(s) of " + p("SubjCode") + " exported to SIMS.";
    }

    private static int total(JsonObject r) {
        return Integer.parseInt(s(r, "TestA")) + Integer.parseInt(s(r, "TestB")) + Integer.parseInt(s(r, "Assignments"));
    }

    private static String clean(String name) {
        return name.replaceAll("[^A-Za-z0-9_.-]", "");
    }

    private String excelScoreSheet(boolean caOnly) throws Exception {
        List<JsonObject> regs = where("Registrations", "SubjCode", p("SubjCode"));
        if (regs.isEmpty()) return "No student has registered for " + p("SubjCode") + "!";
        List<List<String>> rows = new ArrayList<>();
        rows.add(new ArrayList<>(List.of("S/No", "Matric. No", "Full Names", "First Test", "Second Test", "Assignments", "Total")));
        if (!caOnly) rows.get(0).add("Exam");
        for (JsonObject r : regs) {
            List<String> row = new ArrayList<>(List.of(String.valueOf(rows.size()), s(r, "RegNumber"), names(user(s(r, "RegNumber"))),
                    s(r, "TestA"), s(r, "TestB"), s(r, "Assignments"), String.valueOf(total(r))));
            if (!caOnly) row.add(s(r, "Exam"));
            rows.add(row);
        }
        String name = clean(p("SubjCode") + "-ScoreSheet-" + (caOnly ? "I" : "II") + ".xlsx");
        files.put(name, Media.xlsx(rows));
        return name;
    }

    private String pdfScoreSheet() {
        JsonObject subj = one("Subjects", "SubjCode", p("SubjCode"));
        if (subj == null) return "Cannot locate course " + p("SubjCode") + "!";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("Registrations", "SubjCode", p("SubjCode")))
            out.add(obj("Matric. No", s(r, "RegNumber"), "Full Names", names(user(s(r, "RegNumber"))), "First Test", s(r, "TestA"),
                    "Second Test", s(r, "TestB"), "Assignments", s(r, "Assignments")));
        if (out.isEmpty()) return "No student has registered for " + p("SubjCode") + "!";
        JsonObject info = pick(subj, "SubjCode", "SubjName", "SubjUnit", "CosCode", "ProgCode", "Mode", "Level");
        info.addProperty("Programme", s(one("Programmes", "ProgCode", s(subj, "ProgCode")), "ProgName").toUpperCase() + " " + s(subj, "Level"));
        info.addProperty("SchName", s(one("Courses", "CosCode", s(subj, "CosCode")), "SchName"));
        info.addProperty("CosName", cosName(s(subj, "CosCode")));
        return obj("CourseInfo", list(List.of(info)), "Registrations", list(out)).toString();
    }

    private List<Map<String, String>> upload() throws Exception {
        String data = p.get("uploaded");
        if (data == null || data.isEmpty()) throw new IllegalArgumentException("No file was uploaded!");
        files.put(clean(p.getOrDefault("uploaded.filename", "upload")), data.getBytes(StandardCharsets.ISO_8859_1));
        if (!p.getOrDefault("uploaded.filename", "").endsWith(".xlsx") && !data.startsWith("PK"))
            throw new IllegalArgumentException("The uploaded file is not an Excel (.xlsx) workbook!");
        try {
            return Media.readXlsx(data.getBytes(StandardCharsets.ISO_8859_1));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read the uploaded Excel workbook!");
        }
    }

    private String uploadScoreSheet() throws Exception {
        List<Map<String, String>> rows = upload();
        if (rows.isEmpty() || !rows.get(0).containsKey("Matric. No")) return "The uploaded file is not an eClassroom score sheet!";
        int n = 0, skipped = 0;
        String[][] cols = {{"First Test", "TestA"}, {"Second Test", "TestB"}, {"Assignments", "Assignments"}, {"Exam", "Exam"}};
        for (Map<String, String> row : rows) {
            JsonObject r = one("Registrations", "SubjCode", p("SubjCode"), "RegNumber", row.get("Matric. No"));
            boolean ok = r != null;
            for (String[] c : cols) ok &= !row.containsKey(c[0]) || row.get(c[0]).replaceAll("\\.0+$", "").matches("\\d{1,3}");
            if (!ok) {
                skipped++;
                continue;
            }
            for (String[] c : cols) if (row.containsKey(c[0])) r.addProperty(c[1], row.get(c[0]).replaceAll("\\.0+$", ""));
            n++;
        }
        return "Scores of " + n + " student(s) of " + p("SubjCode") + " updated." + (skipped > 0 ? " " + skipped + " row(s) skipped (unknown student or bad score)." : "");
    }

    // ---- schedules and questions ----

    private JsonObject schedule(String subj, String category) {
        return one("Schedules", "SubjCode", subj, "Category", category);
    }

    private String loadSchedule() {
        JsonObject sc = schedule(p("SubjCode"), p("TestCategory"));
        return sc == null ? "NO_SCHEDULES" : obj("Schedules", list(List.of(sc))).toString();
    }

    private String saveSchedule() {
        if (one("LecturerSubjects", "LecturerID", p("RegNumber"), "SubjCode", p("SubjCode")) == null)
            return "You are not registered to take " + p("SubjCode") + "!";
        if (field(p("TestCategory")) == null) return "Unknown test category " + p("TestCategory") + "!";
        for (String k : new String[]{"NoQuestions", "OverallScore", "Duration"}) if (!isInt(p(k)) || p(k).matches("0+")) return "Invalid value for " + k + "!";
        if (p("ExamDate").isEmpty() || p("BeginTime").isEmpty() || p("EndTime").isEmpty()) return "Examination date and time are required!";
        JsonObject sc = schedule(p("SubjCode"), p("TestCategory"));
        if (sc == null) arr("Schedules").add(sc = obj("SubjCode", p("SubjCode").toUpperCase(), "Category", p("TestCategory"), "QFilename", ""));
        for (String k : new String[]{"RegNumber", "SubjName", "ProgList", "NoQuestions", "OverallScore", "ExamDate", "BeginTime", "EndTime", "Duration", "DemoPercent", "LockLogin"})
            sc.addProperty(k, p(k));
        if (!p("QFilename").isEmpty()) sc.addProperty("QFilename", p("QFilename"));
        return "Schedule for " + p("SubjCode") + " (" + p("TestCategory") + ") saved: " + p("ExamDate") + ", " + p("BeginTime") + " - " + p("EndTime") + ".";
    }

    private static final String[] QCOLS = {"Questions", "OptionA", "OptionB", "OptionC", "OptionD", "Answer", "Mark", "Image"};

    private String uploadQuestions() throws Exception {
        JsonObject sc = schedule(p("SubjCode"), p("TestCategory"));
        if (sc == null) return "NO_SCHEDULES";
        List<Map<String, String>> rows = upload();
        if (rows.isEmpty() || !rows.get(0).containsKey("Questions")) return "The uploaded file is not an eClassroom CBT questions template!";
        List<JsonObject> qs = new ArrayList<>();
        for (Map<String, String> row : rows) {
            JsonObject q = obj("SubjCode", s(sc, "SubjCode"), "Category", s(sc, "Category"));
            for (String c : QCOLS) q.addProperty(c, row.getOrDefault(c, "").replaceAll("\\.0+$", ""));
            if (s(q, "Questions").isEmpty() || s(q, "Answer").isEmpty() || !s(q, "Mark").matches("\\d+(,\\d+)*"))
                return "Row " + (qs.size() + 2) + ": every question needs an answer and a mark!";
            qs.add(q);
        }
        where("Questions", "SubjCode", p("SubjCode"), "Category", p("TestCategory")).forEach(arr("Questions")::remove);
        qs.forEach(arr("Questions")::add);
        boolean images = qs.stream().anyMatch(q -> !s(q, "Image").isEmpty());
        sc.addProperty("QFilename", images ? clean(s(sc, "SubjCode") + "-" + s(sc, "Category")) + ".zip" : "");
        return qs.size() + " question(s) uploaded for " + s(sc, "SubjCode") + " (" + s(sc, "Category") + ").";
    }

    private static JsonArray questionsJson(List<JsonObject> qs, int max) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) if (out.size() < max) out.add(pick(q, QCOLS));
        return list(out);
    }

    private String loadQuestions() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate your account!";
        if (!s(u, "UserCategory").equals("STUDENT")) {
            JsonObject sc = schedule(p("SubjCode"), p("TestCategory"));
            if (sc == null) return "No " + p("TestCategory") + " schedule found for " + p("SubjCode") + "!";
            return obj("Schedules", list(List.of(sc)), "Questions",
                    questionsJson(where("Questions", "SubjCode", s(sc, "SubjCode"), "Category", s(sc, "Category")), 10000)).toString();
        }
        JsonObject r = one("Registrations", "RegNumber", s(u, "RegNumber"), "SubjCode", p("SubjCode"));
        if (r == null) return "You did not register for " + p("SubjCode") + "!";
        JsonObject sc = null;
        for (JsonObject o : where("Schedules", "SubjCode", p("SubjCode"))) if (sc == null && !s(r, "Done" + field(s(o, "Category"))).equals("T")) sc = o;
        if (sc == null) return "No pending CBT has been scheduled for " + p("SubjCode") + "!";
        if (!s(r, "ExamPIN").equals(p("PIN"))) return "Invalid examination access PIN for " + p("SubjCode") + "!";
        if (s(r, "Locked").equals("T")) return "Your CBT account for " + p("SubjCode") + " is locked! Contact the lecturer in-charge.";
        r.addProperty("isPresent", now("dd-MM-yyyy HH:mm"));
        if (s(sc, "LockLogin").equals("T")) r.addProperty("Locked", "T");
        return obj("Schedules", list(List.of(sc)), "Questions", questionsJson(where("Questions", "SubjCode", s(sc, "SubjCode"),
                "Category", s(sc, "Category")), Integer.parseInt(s(sc, "NoQuestions")))).toString();
    }

    private String practiceQuestions() {
        if (one("Registrations", "RegNumber", p("RegNumber"), "SubjCode", p("SubjCode")) == null) return "You did not register for " + p("SubjCode") + "!";
        List<JsonObject> qs = where("Questions", "SubjCode", p("SubjCode"));
        if (qs.isEmpty()) return "No practice questions are available for " + p("SubjCode") + " yet!";
        int marks = 0;
        for (JsonObject q : qs) for (String m : s(q, "Mark").split(",")) marks += Integer.parseInt(m.trim());
        JsonObject sc = obj("SubjCode", p("SubjCode"), "Category", "Practice", "Duration", s(settings(), "PracticeMinutes"), "OverallScore", marks, "QFilename", "");
        return obj("Schedules", list(List.of(sc)), "Questions", questionsJson(qs, 10000)).toString();
    }

    private String submitScores() {
        JsonObject u = user(p("RegNumber")), r = one("Registrations", "RegNumber", p("RegNumber"), "SubjCode", p("SubjCode"));
        if (r == null) return "Cannot locate your registration for " + p("SubjCode") + "!";
        String f = field(p("TestCategory"));
        if (f == null) return "Unknown test category " + p("TestCategory") + "!";
        if (!isInt(p("Total"))) return "Invalid score " + p("Total") + "!";
        r.addProperty(f, p("Total"));
        r.addProperty("Done" + f, "T");
        return "Dear " + names(u) + ", your " + p("TestCategory") + " score of " + p("Total") + " (" + p("Score") + ") for "
                + p("SubjCode") + " has been submitted successfully.";
    }

    // ---- timetable ----

    private String timetable() {
        JsonObject u = user(p("RegNumber"));
        if (u == null) return "Cannot locate your account!";
        boolean student = s(u, "UserCategory").equals("STUDENT");
        List<JsonObject> out = new ArrayList<>();
        if (!student) for (JsonObject t : where("Timetable", "LecturerID", s(u, "RegNumber"))) out.add(t.deepCopy());
        for (JsonObject link : student ? where("Registrations", "RegNumber", s(u, "RegNumber")) : where("LecturerSubjects", "LecturerID", s(u, "RegNumber")))
            for (JsonObject sc : where("Schedules", "SubjCode", s(link, "SubjCode")))
                out.add(obj("SubjCode", s(sc, "SubjCode"), "SubjName", s(sc, "SubjName"), "Category", "LECTURER", "sType", s(sc, "Category"),
                        "sDate", s(sc, "ExamDate"), "sTime", s(sc, "BeginTime") + " - " + s(sc, "EndTime"),
                        "sPeriod", s(sc, "BeginTime").compareTo("12") < 0 ? "MORNING" : "AFTERNOON", "sVenue", s(settings(), "ExamVenue")));
        if (out.isEmpty()) return "No examination timetable is available for you yet!";
        out.sort((a, b) -> s(a, "sDate").compareTo(s(b, "sDate")));
        List<String> days = new ArrayList<>(new TreeSet<>(out.stream().map(o -> s(o, "sDate")).toList()));
        String today = LocalDate.now().toString();
        for (JsonObject o : out) {
            o.addProperty("sDay", String.valueOf(days.indexOf(s(o, "sDate")) + 1));
            o.addProperty("isCurrent", s(o, "sDate").equals(today) ? "T" : "F");
            o.addProperty("isPassed", s(o, "sDate").compareTo(today) < 0 ? "T" : "F");
            o.remove("LecturerID");
        }
        return obj("RequestData", list(out)).toString();
    }

    private String examAttendance() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : where("LecturerSubjects", "LecturerID", p("RegNumber")))
            for (JsonObject sc : where("Schedules", "SubjCode", s(link, "SubjCode"), "ExamDate", p("date")))
                for (JsonObject r : where("Registrations", "SubjCode", s(sc, "SubjCode")))
                    out.add(obj("RegNumber", s(r, "RegNumber"), "PIN", s(r, "ExamPIN"), "Names", names(user(s(r, "RegNumber"))),
                            "SubjName", s(sc, "SubjName"), "SubjCode", s(sc, "SubjCode")));
        return out.isEmpty() ? "No student is registered for your examination(s) of " + p("date") + "!" : obj("TheList", list(out)).toString();
    }

    // ---- course materials ----

    private List<List<String>> outlineRows(String subj) {
        List<List<String>> rows = new ArrayList<>(List.of(List.of("WeekID", "Description", "Topic")));
        for (JsonObject o : where("Outlines", "SubjCode", subj)) rows.add(List.of(s(o, "WeekID"), s(o, "Description"), s(o, "Topic")));
        return rows;
    }

    private static List<List<String>> questionRows(List<JsonObject> qs) {
        List<List<String>> rows = new ArrayList<>(List.of(List.of(QCOLS)));
        for (JsonObject q : qs) {
            List<String> row = new ArrayList<>();
            for (String c : QCOLS) row.add(s(q, c));
            rows.add(row);
        }
        return rows;
    }

    private String template(String kind, List<List<String>> rows) throws Exception {
        String name = clean((p("SubjCode").isEmpty() ? "" : p("SubjCode") + "-") + kind + "-Template.xlsx");
        files.put(name, Media.xlsx(rows));
        return name;
    }

    private String outlineJson(String subj) {
        JsonArray weeks = new JsonArray(), lessons = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject o : where("Outlines", "SubjCode", subj)) {
            int week = Integer.parseInt(s(o, "WeekID"));
            if (!seen.contains(s(o, "WeekID")) && seen.add(s(o, "WeekID"))) weeks.add(obj("WeekID", week, "Description", s(o, "Description")));
            lessons.add(obj("WeekID", week, "Topic", s(o, "Topic")));
        }
        return obj("Weeks", weeks, "Lessons", lessons).toString();
    }

    private static String kind(String kind, String week) {
        return kind.equals("WEEK_NOTES") ? kind + "_" + (week.length() < 2 ? "0" + week : week) : kind;
    }

    private String downloadMaterial(String kind) {
        JsonObject subj = one("Subjects", "SubjCode", p("SubjCode"));
        if (subj == null) return "Cannot locate course " + p("SubjCode") + "!";
        if (kind.equals("OUTLINES")) return where("Outlines", "SubjCode", p("SubjCode")).isEmpty()
                ? "Course outline for " + p("SubjCode") + " has not been uploaded!" : outlineJson(p("SubjCode"));
        String k = kind(kind, p("LessonWeek"));
        return materials.containsKey(s(subj, "SubjCode") + "|" + k) ? "FILE-FOUND"
                : k.replace('_', ' ') + " for " + p("SubjCode") + " has not been uploaded yet!";
    }

    private String uploadMaterial(String kind) throws Exception {
        JsonObject subj = one("Subjects", "SubjCode", p("SubjCode"));
        if (subj == null) return "Cannot locate course " + p("SubjCode") + "!";
        if (kind.equals("OUTLINES")) {
            List<Map<String, String>> rows = upload();
            List<JsonObject> outline = new ArrayList<>();
            for (Map<String, String> row : rows) {
                String week = row.getOrDefault("WeekID", "").replaceAll("\\.0+$", "");
                if (!isInt(week) || row.getOrDefault("Description", "").isEmpty()) return "Row " + (outline.size() + 2) + ": WeekID and Description are required!";
                outline.add(obj("SubjCode", s(subj, "SubjCode"), "WeekID", week, "Description", row.get("Description"), "Topic", row.getOrDefault("Topic", "")));
            }
            if (outline.isEmpty()) return "The uploaded outline has no rows!";
            where("Outlines", "SubjCode", s(subj, "SubjCode")).forEach(arr("Outlines")::remove);
            outline.forEach(arr("Outlines")::add);
            return "Course outline for " + s(subj, "SubjCode") + " uploaded: " + outline.size() + " lesson(s).";
        }
        String data = p.get("uploaded");
        if (data == null || data.isEmpty()) return "No file was uploaded!";
        if (!data.startsWith("%PDF")) return "Only PDF documents can be uploaded as course materials!";
        String k = kind(kind, p("LessonWeek"));
        materials.put(s(subj, "SubjCode") + "|" + k, data.getBytes(StandardCharsets.ISO_8859_1));
        return k.replace('_', ' ') + " for " + s(subj, "SubjCode") + " uploaded successfully.";
    }

    /** A material's file name as the app builds it: CosCode ProgCode Level _ SubjCode _ KIND .pdf. */
    private String materialName(JsonObject subj, String kind) {
        return (s(subj, "CosCode") + s(subj, "ProgCode") + s(subj, "Level") + "_" + s(subj, "SubjCode") + "_" + kind).toUpperCase().replace(" ", "") + ".pdf";
    }

    private String courseMaterials() throws Exception {
        JsonObject subj = one("Subjects", "SubjCode", p("SubjCode"));
        if (subj == null) return "Cannot locate course " + p("SubjCode") + "!";
        Map<String, byte[]> zip = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> m : materials.entrySet())
            if (m.getKey().startsWith(s(subj, "SubjCode") + "|")) zip.put(materialName(subj, m.getKey().split("\\|")[1]), m.getValue());
        if (!zip.isEmpty()) files.put(clean(p("RegNumber") + "-" + s(subj, "SubjCode").replace(" ", "") + ".zip"), Media.zip(zip));
        return outlineJson(s(subj, "SubjCode"));
    }

    // ---- downloads ----

    /** The bytes served for a GET path, or null when there is no such file. */
    synchronized byte[] file(String path) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/avatar/")) return Media.png(name, 80, 80);
        if (path.startsWith("/passport/")) {
            for (JsonObject u : rows("Users")) if (("Reg" + s(u, "Image")).equals(name)) return Media.png(s(u, "Image"), 200, 200);
            return null;
        }
        if (path.equals("/eClassroom/data/Carousel.zip")) {
            Map<String, byte[]> zip = new LinkedHashMap<>();
            for (JsonObject c : rows("Carousel")) zip.put(s(c, "Image"), Media.png(s(c, "Image"), 480, 240));
            zip.put("dummy.png", Media.png("dummy", 120, 120));
            return Media.zip(zip);
        }
        if (path.startsWith("/eClassroom/data/")) {
            for (JsonObject sc : rows("Schedules")) {
                if (!s(sc, "QFilename").equals(name)) continue;
                Map<String, byte[]> zip = new LinkedHashMap<>();
                for (JsonObject q : where("Questions", "SubjCode", s(sc, "SubjCode"), "Category", s(sc, "Category")))
                    if (!s(q, "Image").isEmpty()) zip.put(s(q, "Image"), Media.png(s(q, "Image"), 320, 240));
                return zip.isEmpty() ? null : Media.zip(zip);
            }
            return files.get(name);
        }
        if (path.startsWith("/eClassroom/materials/")) {
            // Any name ending _<KIND>.pdf that holds the course code; the longest course code wins.
            String want = name.toUpperCase().replace(" ", ""), best = null;
            for (String key : materials.keySet()) {
                String[] sk = key.split("\\|");
                if (want.endsWith("_" + sk[1] + ".PDF") && want.contains(sk[0].replace(" ", "").toUpperCase())
                        && (best == null || sk[0].length() > best.indexOf('|'))) best = key;
            }
            return best == null ? null : materials.get(best);
        }
        return path.startsWith("/eClassroom/workings/") ? files.get(name) : null;
    }
}
