// Stand-in for the unserved FastScroll library: only the section-text contract an adapter implements.
package com.l4digital.fastscroll;

public class FastScroller {

    public interface SectionIndexer {
        String getSectionText(int position);
    }
}
