package com.hjq.permissions;

import java.util.List;

/**
 * Part of the XXPermissions stand-in (not served by any registry): the request callback. a gets
 * the granted permissions and whether all were granted; b gets the denied ones and whether any
 * of them is denied for good.
 */
public interface b_2 {
    void a(List<String> permissions, boolean all);

    void b(List<String> permissions, boolean never);
}
