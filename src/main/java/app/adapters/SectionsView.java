/*
 * Fills up to three titled sections of a detail screen, each showing up to four header and value
 * columns through DetailColumns. Section content is built with SectionInfo and SectionLine in a
 * chained style. bindSections then maps list positions 0 to 2 onto the three fixed section views.
 * Construction hides every child of the container, so only bound sections, their titles and the
 * spacers of sections 2 and 3 become visible.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.msccruises.mscforme.R;

import java.util.List;

public class SectionsView {

    private final ViewGroup container;

    public SectionsView(ViewGroup viewGroup) {
        this.container = viewGroup;
        for (int i = 0; i < container.getChildCount(); ++i) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
    }

    public static SectionsView of(final View container) {
        return new SectionsView((ViewGroup)container);
    }

    public SectionsView bindSection(
            final String title, TextView labelTextView,
            View sectionLayout, View spaceView, SectionInfo sectionInfo
    ) {
        if (title == null) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setText(title);
        }
        if (spaceView != null) {
            spaceView.setVisibility(View.VISIBLE);
        }
        sectionLayout.setVisibility(View.VISIBLE);
        DetailColumns dc = DetailColumns.of(sectionLayout)
                .column1Text(sectionInfo.getTitle()).setValue(sectionInfo.getLine1Text());
        if (sectionInfo.getLine2Text() != null) {
            dc.column2Text(sectionInfo.getLine2Text()).setValue(sectionInfo.getLine2Detail());
        }
        if (sectionInfo.getLine3Text() != null) {
            dc.column3Text(sectionInfo.getLine3Text()).setValue(sectionInfo.getLine3Detail());
        }
        if (sectionInfo.getLine4Text() != null) {
            dc.column4Text(sectionInfo.getLine4Text()).setValue(sectionInfo.getLine4Detail());
        }
        return this;
    }
    /**
     * Section 1 has no spacer, so null is passed.
     */
    public SectionsView section1(SectionInfo sectionInfo, final String title) {
        return bindSection(
                title, (TextView)container.findViewById(R.id.title1),
                container.findViewById(R.id.layout_1), null, sectionInfo);
    }
    public SectionsView section2(SectionInfo sectionInfo, final String title) {
        return bindSection(
                title, (TextView)container.findViewById(R.id.title2),
                container.findViewById(R.id.layout_2), container.findViewById(R.id.space2), sectionInfo);
    }
    public SectionsView section3(SectionInfo sectionInfo, final String title) {
        return bindSection(
                title, (TextView)container.findViewById(R.id.title3),
                container.findViewById(R.id.layout_3), container.findViewById(R.id.space3), sectionInfo);
    }

    /**
     * Entries past the third are ignored, and an empty list binds nothing.
     */
    public SectionsView bindSections(List<SectionInfo> infos) {
        for (int i = 0; i < infos.size(); ++i) {
            SectionInfo info = infos.get(i);
            switch (i) {
                case 0:
                    section1(info, info.getTitleText());
                    break;
                case 1:
                    section2(info, info.getTitleText());
                    break;
                case 2:
                    section3(info, info.getTitleText());
                    break;
            }
        }
        return this;
    }

    /**
     * One line of a section, whose text becomes a column header and whose detail becomes its
     * value. setText returns the line so setDetail can follow, and setDetail returns the owning
     * SectionInfo so the next line can be started, as in
     * info.line1Text("A").setDetail("1").line2Text("B").setDetail("2").
     */
    public static class SectionLine {
        public SectionLine(SectionInfo owner) {
            this.owner = owner;
        }
        public String getText() {
            return text;
        }
        public String getDetail() {
            return detail;
        }
        public SectionLine setText(final String text) {
            this.text = text;
            return this;
        }
        public SectionInfo setDetail(final String detail) {
            this.detail = detail;
            return owner;
        }

        private String text;
        private String detail;
        private final SectionInfo owner;
    }

    public static class SectionInfo {

        public String getTitle() {
            return line1 == null ? null : line1.getText();
        }

        public String getLine1Text() {
            return line1 == null ? null : line1.getDetail();
        }

        /**
         * These getters return null for any line never started, and bindSection skips columns 2 to
         * 4 when the text is null.
         */
        public String getLine2Text() {
            return line2 == null ? null : line2.getText();
        }

        public String getLine2Detail() {
            return line2 == null ? null : line2.getDetail();
        }
        public String getLine3Text() {
            return line3 == null ? null : line3.getText();
        }

        public String getLine3Detail() {
            return line3 == null ? null : line3.getDetail();
        }

        public String getLine4Text() {
            return line4 == null ? null : line4.getText();
        }

        public String getLine4Detail() {
            return line4 == null ? null : line4.getDetail();
        }

        public String getTitleText() {
            return title;
        }

        /**
         * Creates the line on first use and otherwise reuses it, overwriting only its text, so an
         * earlier detail is kept.
         */
        public SectionLine line1Text(String text) {
            if (line1 == null) {
                line1 = new SectionLine(this);
            }
            return line1.setText(text);
        }
        public SectionLine line2Text(String text) {
            if (line2 == null) {
                line2 = new SectionLine(this);
            }
            return line2.setText(text);
        }
        public SectionLine line3Text(String text) {
            if (line3 == null) {
                line3 = new SectionLine(this);
            }
            return line3.setText(text);
        }
        public SectionLine line4Text(String text) {
            if (line4 == null) {
                line4 = new SectionLine(this);
            }
            return line4.setText(text);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
        private SectionLine line1;
        private SectionLine line2;
        private SectionLine line3;
        private SectionLine line4;
    }
}
