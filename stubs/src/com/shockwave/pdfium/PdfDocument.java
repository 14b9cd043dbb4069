// Stand-in for PdfiumAndroid's PdfDocument (its native code can't be had here): the document's
// information and outline, as iText's PdfReader reads them for the stand-in PDFView.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfDocument {
    public static class Meta {
        private final Map<String, String> info;

        public Meta(Map<String, String> info) {
            this.info = info;
        }

        public String getTitle() { return info.get("Title"); }
        public String getAuthor() { return info.get("Author"); }
        public String getSubject() { return info.get("Subject"); }
        public String getKeywords() { return info.get("Keywords"); }
        public String getCreator() { return info.get("Creator"); }
        public String getProducer() { return info.get("Producer"); }
        public String getCreationDate() { return info.get("CreationDate"); }
        public String getModDate() { return info.get("ModDate"); }
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();
        private final String title;
        private long pageIdx;

        /** An outline entry as iText's SimpleBookmark gives it: "Title", "Page" ("3 XYZ ...", from 1), "Kids". */
        @SuppressWarnings("unchecked")
        public Bookmark(Map<String, Object> entry) {
            title = (String) entry.get("Title");
            String page = (String) entry.get("Page");
            if (page != null) pageIdx = Long.parseLong(page.trim().split(" ")[0]) - 1;
            List<Map<String, Object>> kids = (List<Map<String, Object>>) entry.get("Kids");
            if (kids != null)
                for (Map<String, Object> kid : kids) children.add(new Bookmark(kid));
        }

        public List<Bookmark> getChildren() { return children; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public String getTitle() { return title; }
        public long getPageIdx() { return pageIdx; }
    }
}
