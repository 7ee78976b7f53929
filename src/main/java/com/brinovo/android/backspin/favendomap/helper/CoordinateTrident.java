/*
 * Builds a fixed axis gizmo as one Rajawali object. It is a small cube at the origin with a shaft
 * and a cone child for each of the X, Y and Z axes, coloured red, green and blue. All seven
 * children are created in the constructor and share the one material made at its start, so each
 * piece differs only by its colour and placement.
 */
package com.brinovo.android.backspin.favendomap.helper;

import org.rajawali3d.Object3D;

import org.rajawali3d.primitives.Cube;
import org.rajawali3d.primitives.Cylinder;
import org.rajawali3d.primitives.NPrism;

/**
 * Object Coordinate Trident
 */
public class CoordinateTrident extends Object3D {

    public CoordinateTrident() {
        // This single material is shared by all seven children. Each child gets its own ARGB
        // colour via setColor instead.
        org.rajawali3d.materials.Material material = new org.rajawali3d.materials.Material();

        Object3D sphere = new Cube(10.0f);
        sphere.setMaterial(material);
        sphere.setColor(0xffffff00);
        addChild(sphere);

        // The Y rotation turns this shaft onto the X axis. Its 3/8 offset moves it out along that
        // axis, and the cone at 7/8 sits further out as the tip.
        Cylinder shaft = new Cylinder(4000.0f, 50.0f, 1, 100);
        shaft.setMaterial(material);
        shaft.setColor(0xffff0000);
        shaft.rotate(org.rajawali3d.math.vector.Vector3.Axis.Y, 90.0);
        shaft.setPosition(3.0/8.0, 0.0, 0.0);
        addChild(shaft);

        NPrism cone = new NPrism(8, 0, 0.1f, 50);
        cone.setMaterial(material);
        cone.setColor(0xffff0000);
        cone.rotate(org.rajawali3d.math.vector.Vector3.Axis.Z, 90.0);
        cone.setPosition(7.0/8.0, 0.0, 0.0);
        addChild(cone);

        // The shaft and cone variables are reused for each axis. Earlier objects are already held
        // as children, so reassigning the variable does not drop them.
        shaft = new Cylinder(4000.0f, 50.0f, 1, 100);
        shaft.setMaterial(material);
        shaft.setColor(0xff00ff00);
        shaft.rotate(org.rajawali3d.math.vector.Vector3.Axis.X, 90.0);
        shaft.setPosition(0.0, 3.0/8.0, 0.0);
        addChild(shaft);

        cone = new NPrism(8, 0, 0.1f, 50);
        cone.setMaterial(material);
        cone.setColor(0xff00ff00);
        cone.setPosition(0.0, 7.0/8.0, 0.0);
        addChild(cone);

        // The Z shaft gets no rotation, unlike the X and Y ones, while its cone is turned -90
        // degrees about X.
        shaft = new Cylinder(4000.0f, 50.0f, 1, 100);
        shaft.setMaterial(material);
        shaft.setColor(0xff0000ff);
        shaft.setPosition(0.0, 0.0, 3.0/8.0);
        addChild(shaft);

        cone = new NPrism(8, 0, 0.1f, 50);
        cone.setMaterial(material);
        cone.setColor(0xff0000ff);
        cone.rotate(org.rajawali3d.math.vector.Vector3.Axis.X, -90.0);
        cone.setPosition(0.0, 0.0, 7.0/8.0);
        addChild(cone);
    }
}
