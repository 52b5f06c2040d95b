#!/usr/bin/env python3
"""Android build steps that Maven cannot do by itself, for an app built with Maven and Debian's aapt v1.

  resolve --write POM [--skip-from POM2] [--pin g:a:v]... ROOT|@FILE...   (developer time) flattens the AAR
        and jar dependencies of the roots into the block between the AAR LOCK markers of POM, leaving out
        those that POM2 holds: Maven's own resolution fails on AAR poms that name AAR dependencies without
        their type.
  unpack LIST OUT_CLASSES OUT_RES [SKIP_LIST]   puts the classes.jar (and libs/*.jar) of every AAR of LIST
        (a class path file written by dependency:build-classpath) into OUT_CLASSES, and copies the res/ of
        each AAR, rewritten for aapt v1, into OUT_RES/<n>_<package>; the AARs of SKIP_LIST are left out.
  aapt BASEDIR LIB_RES FRAMEWORK_RES            compiles src/main/res with the libraries' res into
        target/resources.ap_, writes the R classes to target/generated-sources/r and Robolectric's
        test_config.properties to target/generated-test-resources/aapt.
"""
import os, re, shutil, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

M2 = os.environ.get('M2_REPO') or os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
API_LEVEL = 29  # Debian's framework-res.apk


# ---------------------------------------------------------------- resolve
def version_key(v):
    m = re.match(r'(\d+(?:\.\d+)*)[.\-]?(.*)$', v)
    nums, qualifier = (m.group(1), m.group(2).lower()) if m else ('0', v.lower())
    numbers = [int(x) for x in nums.split('.')] + [0] * 5
    q = re.match(r'([a-z]*)[.\-]?(\d*)', qualifier)
    rank = {'': 0, 'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'rc': -2, 'cr': -2, 'm': -5,
            'snapshot': -6}.get(q.group(1), 1) if qualifier else 0
    return numbers[:5], rank, int(q.group(2) or 0), qualifier


def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')


def fetch_poms(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, 'pom.xml'), 'w') as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                    '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
                    f'<packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        ok = subprocess.run(['mvn', '-q', '-f', os.path.join(tmp, 'pom.xml'), 'dependency:resolve'],
                            capture_output=True).returncode == 0
    if not ok:
        for g, a, v in gavs:
            if not os.path.exists(pom_path(g, a, v)):
                subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom',
                                '-Dtransitive=false'], capture_output=True)


class Pom:
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            fetch_poms([key])
            path = pom_path(g, a, v)
            cls.cache[key] = cls(g, a, v, path) if os.path.exists(path) else None
        return cls.cache[key]

    def __init__(self, g, a, v, path):
        root = ET.parse(path).getroot()
        for el in root.iter():
            if el.tag.startswith(NS):
                el.tag = el.tag[len(NS):]
        self.g, self.a, self.v = g, a, v
        self.packaging = (root.findtext('packaging') or 'jar').strip()
        self.props = {}
        self.managed = {}
        parent = root.find('parent')
        if parent is not None:
            p = Pom.load(parent.findtext('groupId'), parent.findtext('artifactId'), parent.findtext('version'))
            if p:
                self.props.update(p.props)
                self.managed.update(p.managed)
        for prop in root.findall('properties/*'):
            self.props[prop.tag] = (prop.text or '').strip()
        self.props.update({'project.version': v, 'version': v, 'pom.version': v,
                           'project.groupId': g, 'project.artifactId': a})
        for d in root.findall('dependencyManagement/dependencies/dependency'):
            dg, da, dv = (self.expand(d.findtext(t) or '') for t in ('groupId', 'artifactId', 'version'))
            if (d.findtext('scope') or '') == 'import':
                bom = Pom.load(dg, da, clean_version(dv))
                if bom:
                    for k, val in bom.managed.items():
                        self.managed.setdefault(k, val)
            elif dv:
                self.managed[(dg, da)] = clean_version(dv)
        self.deps = []
        for d in root.findall('dependencies/dependency'):
            scope = (d.findtext('scope') or 'compile').strip()
            if scope not in ('compile', 'runtime') or (d.findtext('optional') or '').strip() == 'true':
                continue
            dg, da = self.expand(d.findtext('groupId')), self.expand(d.findtext('artifactId'))
            dv = clean_version(self.expand(d.findtext('version') or '')) or self.managed.get((dg, da))
            if dv:
                self.deps.append((dg, da, dv))
        # a pom's own same-group managed versions are constraints (Gradle's platform alignment)
        self.constraints = {k: val for k, val in self.managed.items() if k[0] == g}

    def expand(self, s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s.strip()


def clean_version(v):
    v = v.strip()
    m = re.match(r'^[\[(]([^,\])]*)[,\])]', v)
    return m.group(1).strip() if m else v


def resolve(roots, pins):
    wanted = {}      # (g, a) -> set of versions
    constraints = {}
    pinned = {(g, a): v for g, a, v in (p.split(':') for p in pins)}
    queue = [tuple(r.split(':')) for r in roots]
    for g, a, v in queue:
        wanted.setdefault((g, a), set()).add(v)
    while True:
        chosen = {}
        for ga, vs in wanted.items():
            vs = set(vs) | ({constraints[ga]} if ga in constraints else set())
            chosen[ga] = pinned.get(ga) or max(vs, key=version_key)
        fetch_poms([(g, a, v) for (g, a), v in chosen.items()])
        changed = False
        for (g, a), v in list(chosen.items()):
            pom = Pom.load(g, a, v)
            if pom is None:
                continue
            for dg, da, dv in pom.deps:
                if dv not in wanted.setdefault((dg, da), set()):
                    wanted[(dg, da)].add(dv)
                    changed = True
            for ga, cv in pom.constraints.items():
                if ga in wanted and ga not in constraints or ga in constraints and \
                        version_key(cv) > version_key(constraints[ga]):
                    if constraints.get(ga) != cv:
                        constraints[ga] = cv
                        changed = True
        if not changed:
            break
    result, missing, order, seen = [], [], [], set()

    def visit(ga):  # dependents first, so that a library's res overrides those of its dependencies
        if ga in seen:
            return
        seen.add(ga)
        pom = Pom.load(*ga, chosen[ga])
        for dg, da, _ in pom.deps if pom else []:
            visit((dg, da))
        order.insert(0, ga)
    for ga in sorted(chosen):
        visit(ga)
    for g, a in order:
        v = chosen[(g, a)]
        pom = Pom.load(g, a, v)
        if pom is None:
            missing.append(f'{g}:{a}:{v}')
            continue
        kind = 'aar' if pom.packaging == 'aar' else 'pom' if pom.packaging == 'pom' else 'jar'
        result.append((g, a, v, kind))
    return result, missing


def write_lock(pom_file, entries, skip_from):
    taken = set(re.findall(r'<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>',
                           open(skip_from).read())) if skip_from else set()
    lines = []
    for g, a, v, kind in entries:
        if kind == 'pom' or (g, a) in taken:
            continue
        t = '<type>aar</type>' if kind == 'aar' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                     f'{t}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion>'
                     f'</exclusions></dependency>')
    text = open(pom_file).read()
    text = re.sub(r'(<!-- BEGIN AAR LOCK -->\n).*?(\s*<!-- END AAR LOCK -->)',
                  lambda m: m.group(1) + '\n'.join(lines) + m.group(2), text, flags=re.S)
    open(pom_file, 'w').write(text)


# ---------------------------------------------------------------- unpack
def stamp_ok(stamp, inputs):
    return os.path.exists(stamp) and open(stamp).read() == '\n'.join(inputs)


def unpack(listfile, out_classes, out_res, skip_list=None):
    skip = set(open(skip_list).read().strip().split(os.pathsep)) if skip_list else set()
    aars = [p for p in open(listfile).read().strip().split(os.pathsep) if p.endswith('.aar') and p not in skip]
    stamp = os.path.join(out_res, '.stamp')
    if stamp_ok(stamp, aars) and os.path.isdir(out_classes):
        return
    shutil.rmtree(out_res, ignore_errors=True)
    os.makedirs(out_res)
    os.makedirs(out_classes, exist_ok=True)
    services = {}
    for n, aar in enumerate(aars):
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            for jar in [x for x in names if x == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', x)]:
                with zipfile.ZipFile(z.open(jar)) as j:
                    for e in j.infolist():
                        name = e.filename
                        if e.is_dir() or name.endswith('module-info.class') or re.match(
                                r'META-INF/[^/]+\.(SF|RSA|DSA|MF)$', name):
                            continue
                        if name.startswith('META-INF/services/'):
                            services.setdefault(name, []).append(j.read(name).decode())
                            continue
                        dest = os.path.join(out_classes, name)
                        os.makedirs(os.path.dirname(dest), exist_ok=True)
                        with open(dest, 'wb') as f:
                            f.write(j.read(e))
            res = [x for x in names if x.startswith('res/') and not x.endswith('/')]
            if res:
                dest = os.path.join(out_res, f'{n:03d}_{package}')
                for x in res:
                    z.extract(x, dest)
                if 'R.txt' in names:
                    z.extract('R.txt', dest)
                open(os.path.join(dest, 'package.txt'), 'w').write(package)
                patch_res(os.path.join(dest, 'res'))
    for name, parts in services.items():
        dest = os.path.join(out_classes, name)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        open(dest, 'w').write('\n'.join(parts))
    open(stamp, 'w').write('\n'.join(aars))


def patch_res(res):
    """Rewrites aapt2-only constructs and resources above API_LEVEL so that aapt v1 takes them."""
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)(-|$)', folder)
        if m and int(m.group(1)) > API_LEVEL:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for folder in sorted(os.listdir(res)):
        for fname in os.listdir(os.path.join(res, folder)):
            if fname.endswith('.xml') and folder.startswith('values'):
                text = open(os.path.join(res, folder, fname), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
    for folder in os.listdir(res):
        for fname in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, fname)
            if not fname.endswith('.xml'):
                continue
            text = orig = open(path, encoding='utf-8').read()
            for _ in range(3):
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith('values'):
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
                text = re.sub(r'(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")', r'\1\2', text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="aaptcompat_android_lStar" format="float"/>')
                text = text.replace('android:lStar', 'aaptcompat_android_lStar')
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+)</dimen>',
                              r'<item type="dimen" format="float" name="\1">\2</item>', text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
                text = text.replace('android:lStar', 'app:aaptcompat_android_lStar')
                if 'app:aaptcompat' in text and 'xmlns:app=' not in text:
                    text = re.sub(r'(<[A-Za-z.]+\s)', r'\1xmlns:app="http://schemas.android.com/apk/res-auto" ',
                                  text, count=1)
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)


# ---------------------------------------------------------------- aapt
def aapt(basedir, lib_res, framework):
    target = os.path.join(basedir, 'target')
    work = os.path.join(target, 'aapt-work')
    res_dirs = [os.path.join(basedir, 'src/main/res')]
    manifest = os.path.join(basedir, 'src/main/AndroidManifest.xml')
    libs = sorted(os.path.join(lib_res, d) for d in os.listdir(lib_res) if os.path.isdir(os.path.join(lib_res, d)))
    inputs = []
    for d in res_dirs + [manifest]:
        for root, _, files in os.walk(d) if os.path.isdir(d) else [(os.path.dirname(d), [], [os.path.basename(d)])]:
            for f in files:
                p = os.path.join(root, f)
                inputs.append(f'{p} {os.path.getmtime(p)}')
    inputs += libs
    stamp = os.path.join(work, '.stamp')
    if stamp_ok(stamp, inputs) and os.path.exists(os.path.join(target, 'resources.ap_')):
        return
    shutil.rmtree(work, ignore_errors=True)
    app_res = os.path.join(work, 'res0')
    if os.path.isdir(res_dirs[0]):
        shutil.copytree(res_dirs[0], app_res)
        patch_res(app_res)
    else:
        os.makedirs(app_res)
    gen = os.path.join(work, 'gen')
    os.makedirs(gen)
    package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    # the app's res first: it overrides the libraries'; the libraries dependents first
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', framework, '-J', gen, '--output-text-symbols', work, '-F', os.path.join(target, 'resources.ap_'),
           '--min-sdk-version', '24', '--target-sdk-version', '34', '-S', app_res]
    for d in libs:
        cmd += ['-S', os.path.join(d, 'res')]
    assets = os.path.join(basedir, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(r.returncode)
    symbols = read_rtxt(os.path.join(work, 'R.txt'))
    out = os.path.join(target, 'generated-sources/r')
    shutil.rmtree(out, ignore_errors=True)
    write_r(out, package, symbols, None)
    for d in libs:
        lib_package = open(os.path.join(d, 'package.txt')).read().strip()
        rtxt = os.path.join(d, 'R.txt')
        if lib_package != package and os.path.exists(rtxt):
            wanted = {(t, n) for t, n in ((l.split()[1], l.split()[2]) for l in open(rtxt) if l.strip())}
            write_r(out, lib_package, symbols, wanted)
    cfg = os.path.join(target, 'generated-test-resources/aapt/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_custom_package={package}\n'
                f'android_merged_assets={assets}\n'
                f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(target, "resources.ap_")}\n')
    open(stamp, 'w').write('\n'.join(inputs))


def read_rtxt(path):
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            kind, rtype, name, value = parts
            name = name.replace('aaptcompat_android_lStar', 'android_lStar')
            symbols[(rtype, name)] = (kind, value.strip())
    return symbols


def write_r(out, package, symbols, wanted):
    types = {}
    for (rtype, name), (kind, value) in sorted(symbols.items()):
        if wanted is None or (rtype, name) in wanted:
            types.setdefault(rtype, []).append((name, kind, value))
    if wanted is not None:  # a library's symbols whose resource was dropped: id 0
        for rtype, name in sorted(wanted - set(symbols)):
            if rtype != 'styleable':
                types.setdefault(rtype, []).append((name, 'int', '0x0'))
    body = []
    for rtype in sorted(types):
        body.append(f'  public static final class {rtype} {{')
        for name, kind, value in types[rtype]:
            if kind == 'int[]':
                body.append(f'    public static final int[] {name} = {value};')
            else:
                body.append(f'    public static final int {name} = {value};')
        body.append('  }')
    d = os.path.join(out, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n' + '\n'.join(body) + '\n}\n')


def main(argv):
    cmd = argv[0]
    if cmd == 'resolve':
        pins, roots, pom_file, skip_from = [], [], None, None
        it = iter(argv[1:])
        for arg in it:
            if arg == '--pin':
                pins.append(next(it))
            elif arg == '--write':
                pom_file = next(it)
            elif arg == '--skip-from':
                skip_from = next(it)
            elif arg.startswith('@'):
                roots += [l.strip() for l in open(arg[1:]) if l.strip() and not l.startswith('#')]
            else:
                roots.append(arg)
        entries, missing = resolve(roots + pins, pins)
        for m in missing:
            print('not served:', m)
        if pom_file:
            write_lock(pom_file, entries, skip_from)
        for e in entries:
            print(':'.join(e))
    elif cmd == 'unpack':
        unpack(*argv[1:5])
    elif cmd == 'aapt':
        aapt(*argv[1:4])
    else:
        sys.exit(__doc__)


if __name__ == '__main__':
    main(sys.argv[1:])
