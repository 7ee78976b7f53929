/*
 * Static helpers around Rajawali: building a material with an optional bitmap texture, turning
 * Euler angles into a quaternion, and tearing a material down. createMaterial delegates the
 * texture step to addTexture. removeObject unregisters a material's textures and the material
 * itself from the shared managers.
 */
package com.brinovo.android.backspin.favendomap.helper;

import android.graphics.Bitmap;
import android.util.Log;

import org.rajawali3d.materials.Material;

import org.rajawali3d.materials.textures.ASingleTexture;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;

import org.rajawali3d.math.Quaternion;

public class RajawaliUtil {
    /**
     * A null or recycled bitmap leaves the material untouched. A texture the material rejects is
     * only logged, so callers never see an error.
     */
    public static void addTexture(Bitmap bitmap, Material material) {
        if (bitmap == null || bitmap.isRecycled())
            return;

        ATexture texture = new Texture("material", bitmap);
        texture.setMipmap(false);
        try {
            material.addTexture(texture);
        } catch (ATexture.TextureException error) {
            Log.e("DEBUG", "TEXTURE ERROR");
        }
    }

    public static Material createMaterial(int color, boolean doubleSided, Bitmap bitmap) {
        Material material = new Material();
        material.setColor(color);
        material.enableLighting(doubleSided);
        RajawaliUtil.addTexture(bitmap, material);
        return material;
    }

    public static Material createDefaultMaterial(Bitmap bitmap) {
        // Colour 0x00000000 with lighting off; only the bitmap varies between default materials.
        return createMaterial(0x00000000, false, bitmap);
    }

    /**
     * Halves each angle and combines their sines and cosines into one quaternion. All zeros give
     * (1, 0, 0, 0). With x = y = 0 and z = π, the half-angle π/2 gives sz = 1 and cz = 0, so the
     * result is (0, 0, 0, 1).
     */
    public static Quaternion eulerToQuaternion(double x, double y, double z){
        double z1 = z * 0.5;
        double y1 = y * 0.5;
        double x1 = x * 0.5;
        double sz = Math.sin(z1); double cz = Math.cos(z1); double sy = Math.sin(y1); double cy = Math.cos(y1); double sx = Math.sin(x1); double cx = Math.cos(x1);

        return new Quaternion((cx * cy * cz) + (sx * sy * sz), (cx * sy * cz) + (sx * cy * sz), (sx * cy * cz) - (cx * sy * sz), (cx * cy * sz) - (sx * sy * cz));
    }

    /**
     * A null material is ignored. Otherwise each texture leaves the shared TextureManager, and
     * single textures also drop their Bitmap reference before the material leaves the
     * MaterialManager.
     */
    public static void removeObject(Material material) {
        if (material == null) {
            return;
        }

        for (ATexture texture : material.getTextureList()) {
            TextureManager.getInstance().removeTexture(texture);
            if (texture instanceof ASingleTexture) {
                ((ASingleTexture) texture).setBitmap(null);
            }
        }

        org.rajawali3d.materials.MaterialManager.getInstance().removeMaterial(material);
    }
}
