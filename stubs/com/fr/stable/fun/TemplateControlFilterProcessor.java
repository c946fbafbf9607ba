// Stand-in for the core library's hook that replaces the template access checks.
package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;

public interface TemplateControlFilterProcessor {
    Object filter(HttpServletRequest req);
}
