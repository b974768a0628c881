// Stand-in for the sign-in SDK's dialog listener: a() cancel, a(Bundle) complete, a(e) and a(i)
// the two error kinds.
package com.b.a;

import android.os.Bundle;

public interface h {
	void a();

	void a(Bundle values);

	void a(e error);

	void a(i error);
}
