#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: every resource in res/ keeps the id that the
committed R.java gives it. Run after adding or removing a resource: python3 tools/pin_ids.py"""
import os, re, sys

top = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(top, "src/main/res")
r_java = open(os.path.join(top, "src/main/java/com/telmelia/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"class (\w+) \{(.*?)\n    \}", r_java, re.S):
	for name, value in re.findall(r"int (\w+) = (0x[0-9a-f]+);", block.group(2)):
		ids[(block.group(1), name)] = value

found = set()
for folder in os.listdir(res):
	kind = folder.split("-")[0]
	for file in os.listdir(os.path.join(res, folder)):
		if file in ("public.xml", "ids.xml"):
			continue
		text = open(os.path.join(res, folder, file), encoding="utf-8").read()
		if kind == "values":
			found.update(re.findall(r"<(string|dimen|drawable|color|style|integer)\s+name=\"(\w+)\"", text))
		else:
			found.add((kind, os.path.splitext(file)[0]))
		found.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))

missing = sorted(f for f in found if f not in ids)
if missing:
	sys.exit("not in R.java: %s" % missing)
rows = sorted(found, key=lambda f: ids[f])
with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by tools/pin_ids.py: ids of R.java -->\n<resources>\n')
	out.writelines('\t<public type="%s" name="%s" id="%s" />\n' % (t, n, ids[(t, n)]) for t, n in rows)
	out.write("</resources>\n")
with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	out.writelines('\t<item type="id" name="%s" />\n' % n for t, n in rows if t == "id")
	out.write("</resources>\n")
print("%d resources pinned" % len(rows))
