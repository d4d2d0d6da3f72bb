package com.google.firebase.h;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.e_2;
import org.junit.Test;

public class c_2Test {

	@Test
	public void publishesOwnVersionsThenTheRegistrarsCurrentOnes() {
		e_2 container = new e_2();
		container.a(f_2.class, new f_2("core", "1.0"));
		container.a(f_2.class, new f_2("ui", "2.1"));
		h_2 publisher = c_2.b().b().a(container);
		assertEquals("core/1.0 ui/2.1", publisher.a());

		d_2.b().a().add(new f_2("net", "3.0"));
		assertEquals("core/1.0 ui/2.1 net/3.0", publisher.a());
	}
}
