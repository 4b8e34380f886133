#!/usr/bin/env python3
"""Points the class files of the SmartRefreshLayout 2.x AARs, which were built against the old
Android support library, at the AndroidX classes this app has (what Android's jetifier does):
rewrites the names in each class file's constant pool. Arguments: class folders to rewrite."""
import os
import struct
import sys

MAP = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v4/content/", "androidx/core/content/"),
    ("android/support/v4/graphics/", "androidx/core/graphics/"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/", "androidx/core/widget/"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out = [data[:10]]
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            new = text
            for old, repl in MAP:
                new = new.replace(old.encode(), repl.encode())
            changed |= new != text
            out.append(bytes([1]) + struct.pack(">H", len(new)) + new)
            pos += 3 + length
        else:
            size = SIZES[tag]
            out.append(data[pos:pos + 1 + size])
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out.append(data[pos:])
    return b"".join(out) if changed else None


for folder in sys.argv[1:]:
    for root, _, files in os.walk(folder):
        for name in files:
            if name.endswith(".class"):
                path = os.path.join(root, name)
                with open(path, "rb") as f:
                    new = rewrite(f.read())
                if new is not None:
                    with open(path, "wb") as f:
                        f.write(new)
