// Stand-in for the core library's names of the functions whose use is recorded.
package com.fr.stable;

public interface ReportFunctionProcessor {
    // the platform (a key of fr_functionrecord's func JSON)
    String FS = "FS";
}
