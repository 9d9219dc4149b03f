# Rewrites AAR resources that Debian's aapt (v1) rejects: a forward @id reference in a layout, and
# an attr named twice in one declare-styleable, a format given to an android: attr.
import re, sys, pathlib
for path in pathlib.Path(sys.argv[1]).rglob('*.xml'):
    text = path.read_text(encoding='utf-8')
    new = text
    if path.parent.name.startswith('layout'):
        new = re.sub(r'"@id/', '"@+id/', new)
    if path.parent.name.startswith('values') and '<declare-styleable' in new:
        def dedup(m):
            seen = set()
            def keep(a):
                name = a.group(1)
                if name in seen: return ''
                seen.add(name); return a.group(0)
            return re.sub(r'\s*<attr name="([^"]+)"\s*/>', keep, m.group(0))
        new = new.replace('<attr name="android:lStar"/>', '')
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', dedup, new)
    if new != text:
        path.write_text(new, encoding='utf-8')
