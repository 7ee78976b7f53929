package com.brinovo.android.backspin.favendomap.helper;

import gn.d;

import vn.a_2;
import vn.b_2;
import vn.c_2;

/**
 * Object Coordinate Trident
 */
public class CoordinateTrident extends d {

    /**
     * Each axis is a shaft and a cone sharing one color value. The shaft sits at 3/8 and the cone
     * at 7/8 along that axis. All parts share a single material instance.
     */
    public CoordinateTrident() {
        nn.b_2 material = new nn.b_2();

        d sphere = new a_2(10.0f);
        sphere.s0(material);
        sphere.k0(0xffffff00);
        F(sphere);

        b_2 shaft = new b_2(4000.0f, 50.0f, 1, 100);
        shaft.s0(material);
        shaft.k0(0xffff0000);
        shaft.t(un.a_2.b_2.Y, 90.0);
        shaft.x(3.0/8.0, 0.0, 0.0);
        F(shaft);

        c_2 cone = new c_2(8, 0, 0.1f, 50);
        cone.s0(material);
        cone.k0(0xffff0000);
        cone.t(un.a_2.b_2.Z, 90.0);
        cone.x(7.0/8.0, 0.0, 0.0);
        F(cone);

        // This repeats the same layout as the first axis, with its own color value and rotation
        // axis.
        shaft = new b_2(4000.0f, 50.0f, 1, 100);
        shaft.s0(material);
        shaft.k0(0xff00ff00);
        shaft.t(un.a_2.b_2.X, 90.0);
        shaft.x(0.0, 3.0/8.0, 0.0);
        F(shaft);

        cone = new c_2(8, 0, 0.1f, 50);
        cone.s0(material);
        cone.k0(0xff00ff00);
        cone.x(0.0, 7.0/8.0, 0.0);
        F(cone);

        // This shaft gets no rotation call, unlike the other two.
        shaft = new b_2(4000.0f, 50.0f, 1, 100);
        shaft.s0(material);
        shaft.k0(0xff0000ff);
        shaft.x(0.0, 0.0, 3.0/8.0);
        F(shaft);

        cone = new c_2(8, 0, 0.1f, 50);
        cone.s0(material);
        cone.k0(0xff0000ff);
        cone.t(un.a_2.b_2.X, -90.0);
        cone.x(0.0, 0.0, 7.0/8.0);
        F(cone);
    }
}
