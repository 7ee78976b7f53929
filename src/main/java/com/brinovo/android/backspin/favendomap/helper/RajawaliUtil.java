package com.brinovo.android.backspin.favendomap.helper;

import android.graphics.Bitmap;
import android.util.Log;

import nn.b_2;

import app.texture.c_2;
import app.texture.d;
import app.texture.h;
import app.texture.i;

import math.rotation.e_2;

public class RajawaliUtil {
    /**
     * A null or recycled bitmap returns quietly and leaves the material untextured.
     */
    public static void addTexture(Bitmap bitmap, b_2 material) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        d texture = new h("material", bitmap);
        texture.I(false);
        try {
            material.b(texture);
        } catch (d.b_2 error) {
            Log.e("DEBUG", "TEXTURE ERROR");
        }
    }

    public static b_2 createMaterial(int color, boolean doubleSided, Bitmap bitmap) {
        b_2 material = new b_2();
        material.s(color);
        material.j(doubleSided);
        RajawaliUtil.addTexture(bitmap, material);
        return material;
    }

    /**
     * Uses color value 0x00000000 and is single-sided.
     */
    public static b_2 createDefaultMaterial(Bitmap bitmap) {
        return createMaterial(0x00000000, false, bitmap);
    }

    /**
     * Angles are in radians, as Math.sin and Math.cos expect. Each angle is halved for the
     * quaternion. All-zero angles give (1, 0, 0, 0).
     */
    public static e_2 eulerToQuaternion(double x, double y, double z){
        double z1 = z * 0.5;
        double y1 = y * 0.5;
        double x1 = x * 0.5;
        double sz = Math.sin(z1); double cz = Math.cos(z1); double sy = Math.sin(y1); double cy = Math.cos(y1); double sx = Math.sin(x1); double cx = Math.cos(x1);

        return new e_2((cx * cy * cz) + (sx * sy * sz), (cx * sy * cz) + (sx * cy * sz), (sx * cy * cz) - (cx * sy * sz), (cx * cy * sz) - (sx * sy * cz));
    }

    /**
     * A null material is a no-op. Its textures are handled before the material itself.
     */
    public static void removeObject(b_2 material) {
        if (material == null) {
            return;
        }

        for (d texture : material.l()) {
            i.f().h(texture);
            if (texture instanceof c_2) {
                ((c_2) texture).N(null);
            }
        }

        nn.c_2.f().h(material);
    }
}
