package com.brinovo.android.backspin.favendomap.geometry.polyline.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import un.a_2;

/**
 *  generate a the lines vector geometry
 */
public class LineMesh {
    private List<a_2> points;
    private List<Segment> segments;
    private GeometryDescription description;

    /**
     * generate a model for a line with at least two points
     * @param points list of points
     */
    public LineMesh(List<a_2> points) {
        // A line needs at least one segment, so fewer than two points throws an Error. A null list
        // fails here with a NullPointerException.
        if (points.size() <= 1) {
            throw new Error("no line mesh object for only one point possible");
        }

        // Only the reference is kept. The segments are built once below, so later changes to the
        // list do not reach the mesh.
        this.points = points;
        this.segments = new ArrayList<>();

        // n points give n - 1 segments, each joining neighbours i and i + 1.
        for (int i = 0; i < points.size() - 1; i++) {
            a_2 p1 = points.get(i);
            a_2 p2 = points.get(i + 1);
            segments.add(new Segment(p1, p2));
        }
    }

    /**
     * With k = 2, segment j uses the vertex pair 2j, 2j+1 and the next pair 2j+2, 2j+3. For j = 1
     * the six indices are 3, 2, 4, 3, 4, 5, which is two triangles over four vertices.
     */
    private int vertexIndex(int i, int j, int k) {
        return i + j * k;
    }

    /**
     * Every point yields two vertices with the same position and normals normal0 and normal1. n
     * points give 2n positions, normals and miters and 6(n - 1) indices. For 3 points that is 6 of
     * each and 12 indices.
     */
    private GeometryDescription buildDescription() {
        List<a_2> positions = new LinkedList<>();
        List<a_2> normals = new LinkedList<>();
        List<a_2> miters = new LinkedList<>();
        List<Integer> indices = new LinkedList<>();

        for (int i = 0; i < segments.size(); i++) {
            // inverted segment normal
            Segment segment = segments.get(i);
            a_2 normal0 = segment.getNormal().j();
            // normal
            a_2 normal1 = segment.getNormal();

            // segment direction
            a_2 direction = segment.getDirection();
            direction.x();

            // Only the first segment adds its start point. Each later segment's start is the
            // previous segment's end, which is already in the lists.
            if (i == 0) { // special case for first segment append start points
                a_2 start = segment.getStart();
                positions.add(start);
                positions.add(start);
                normals.add(normal0);
                normals.add(normal1);
                a_2 miter = a_2.c(direction, direction);
                miter.x();
                miters.add(miter);
                miters.add(miter);
            }

            // add vertex positions for this segment
            a_2 end = segment.getEnd();
            positions.add(end);
            positions.add(end);
            normals.add(normal0);
            normals.add(normal1);

            // compute miter lines for triangle intersections
            a_2 nextDirection = direction;
            // The last segment has no successor, so its end miter is built from its own direction
            // only.
            if (i + 1 < segments.size()) {
                Segment nextSegment = segments.get(i + 1);
                nextDirection = nextSegment.getDirection();
                nextDirection.x();
            }
            a_2 miter = a_2.c(nextDirection, direction);
            miter.x();
            miters.add(miter);
            miters.add(miter);

            // generate final indices from forth points
            indices.add(vertexIndex(1, i, 2));
            indices.add(vertexIndex(0, i, 2));
            indices.add(vertexIndex(2, i, 2));
            indices.add(vertexIndex(1, i, 2));
            indices.add(vertexIndex(2, i, 2));
            indices.add(vertexIndex(3, i, 2));
        }

        return new GeometryDescription(positions, normals, miters, indices);
    }

    /**
     * Built on the first call and cached. Every later call returns the same description object.
     */
    public GeometryDescription getDescription() {
        if (this.description == null) {
            this.description = buildDescription();
        }
        return this.description;
    }

    private class Segment {
        private a_2 direction, normal, start, end;

        Segment(a_2 p1, a_2 p2) {
            this.start = p1;
            this.end = p2;
            direction = a_2.E(p2, p1);
            // Built from the direction's e and d components swapped, with the new first one
            // negated and the last component 0.0.
            normal = new a_2(-direction.e, direction.d, 0.0);
        }

        a_2 getDirection() {
            return direction.clone();
        }

        a_2 getNormal() {
            return normal.clone();
        }

        a_2 getStart() {
            return start.clone();
        }

        a_2 getEnd() {
            return end.clone();
        }
    }
}
